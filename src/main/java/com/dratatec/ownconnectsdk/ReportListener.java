/*
 * Declares no methods, so implementing it requires no callbacks.
 */
package com.dratatec.ownconnectsdk;

public interface ReportListener {
}
