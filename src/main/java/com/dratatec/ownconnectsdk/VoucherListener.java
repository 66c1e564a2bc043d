/*
 * Voucher check results; both the valid and the invalid case receive a voucher time string.
 */
package com.dratatec.ownconnectsdk;

public interface VoucherListener {
    void isVoucherValid(String voucherTime);
    void isVoucherNotValid(String voucherTime);
}
