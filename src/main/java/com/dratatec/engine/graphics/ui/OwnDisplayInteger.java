/*
 * Holds an arbitrarily large integer as its decimal string minus a random offset, and adds the
 * offset back on every read, comparison and arithmetic step. The offset is drawn once when the
 * class loads, in the range given to getRandom, and is shared by all instances. Arithmetic returns
 * new instances built from the real result, so the constructor applies the offset again;
 * printNumber formats the real value either with thousand separators or abbreviated with a suffix
 * from listKarakter and up to three fractional digits.
 */
package com.dratatec.engine.graphics.ui;

import com.dratatec.engine.OwnUtilities;

import java.math.BigInteger;

/**
 * Dipakai untuk menampilkan data Integer pemain agar tidak mudah diedit
 */
public class OwnDisplayInteger implements Comparable<com.dratatec.engine.graphics.ui.OwnDisplayInteger> {
    public static char FLOAT_SEPARATOR = '.';
    public static char THOUSAND_SEPARATOR = ',';
    private static int randNumber = OwnUtilities.getInstance().getRandom(239, 413);
    public static String[] listKarakter = {"K", "M", "B", "T", "Q", "Qt"};
    /**
     * Decimal string of the real value minus randNumber, never the real value itself.
     */
    private String number;

    /**
     * Input must be a decimal integer string, otherwise the BigInteger constructor throws
     * NumberFormatException.
     */
    public OwnDisplayInteger(String asli) {
        BigInteger enLarge = new BigInteger(asli);
        enLarge = enLarge.subtract(BigInteger.valueOf(randNumber));

        number = enLarge.toString();
    }

    public String printNumber(int digit) {
        String realNumber = new BigInteger(number).add(BigInteger.valueOf(randNumber)).toString();

        return printAngkaDenganKomaSpesial(realNumber, digit);
    }

    public String printNumber() {
        String realNumber = new BigInteger(number).add(BigInteger.valueOf(randNumber)).toString();

        return printAngkaDenganKoma(realNumber);
    }

    /**
     * Stored value plus another plus the offset equals the real sum, which the constructor then
     * offsets again.
     */
    public com.dratatec.engine.graphics.ui.OwnDisplayInteger add(String another) {
        BigInteger another_big = new BigInteger(another);
        BigInteger asli_big = new BigInteger(number);

        asli_big = asli_big.add(another_big);
        asli_big = asli_big.add(BigInteger.valueOf(randNumber));

        return new com.dratatec.engine.graphics.ui.OwnDisplayInteger(asli_big.toString());
    }

    public com.dratatec.engine.graphics.ui.OwnDisplayInteger subtract(String another) {
        BigInteger another_big = new BigInteger(another);
        BigInteger asli_big = new BigInteger(number);

        asli_big = asli_big.subtract(another_big);
        asli_big = asli_big.add(BigInteger.valueOf(randNumber));

        return new com.dratatec.engine.graphics.ui.OwnDisplayInteger(asli_big.toString());
    }

    /**
     * Restores the real value before multiplying, because otherwise the offset would be multiplied
     * too.
     */
    public com.dratatec.engine.graphics.ui.OwnDisplayInteger multiply(String another) {
        BigInteger another_big = new BigInteger(another);
        BigInteger asli_big = new BigInteger(number);
        asli_big = asli_big.add(BigInteger.valueOf(randNumber));

        asli_big = asli_big.multiply(another_big);

        return new com.dratatec.engine.graphics.ui.OwnDisplayInteger(asli_big.toString());
    }

    public com.dratatec.engine.graphics.ui.OwnDisplayInteger divide(String another) {
        BigInteger another_big = new BigInteger(another);
        BigInteger asli_big = new BigInteger(number);
        asli_big = asli_big.add(BigInteger.valueOf(randNumber));

        // BigInteger division truncates toward zero and throws ArithmeticException for a zero
        // divisor.
        asli_big = asli_big.divide(another_big);

        return new com.dratatec.engine.graphics.ui.OwnDisplayInteger(asli_big.toString());
    }

    /**
     * Walks back from the last digit, inserting THOUSAND_SEPARATOR before every third digit;
     * "1234567" becomes "1,234,567".
     */
    private static String printAngkaDenganKoma(String a) {
        int panjang = a.length() - 1;
        int temp = 0;
        String hasil = "";

        while (panjang >= 0) {
            if (temp == 3) {
                hasil = THOUSAND_SEPARATOR + hasil;
                temp = 0;
            }

            hasil = a.charAt(panjang) + hasil;
            panjang--;
            temp++;
        }

        return hasil;
    }

    /**
     * Print dengan koma
     *
     * @param floatNumber batas jumlah digit yang ditampilkan
     */
    private static String printAngkaDenganKomaSpesial(String a, int floatNumber) {
        // panjang ends as the count of leading digits kept before the suffix and huruf as the
        // suffix index; "1234567" gives panjang 1 and huruf 1, which is "M", while three digits or
        // fewer leave huruf at -1 and no suffix.
        int panjang = a.length(); 	// Jangan kurang 1
        int huruf = -1;
        while (panjang > 3) {
            panjang -= 3;
            huruf++;
        }

        if (huruf >= listKarakter.length) {
            // Past the last suffix the extra groups go back into the leading digits; a 22-digit
            // number reaches huruf 6, so panjang becomes 1 + 3 = 4 with "Qt".
            panjang += (huruf - (listKarakter.length - 1)) * 3;
            huruf = listKarakter.length - 1;
        }

        String sliced_a = a.substring(0, panjang);

        int index = sliced_a.length() - 1;

        int temp = 0;
        String hasil = "";

        while (index >= 0) {
            if (temp == 3) {
                hasil = THOUSAND_SEPARATOR + hasil;
                temp = 0;
            }

            hasil = sliced_a.charAt(index) + hasil;
            index--;
            temp++;
        }

        // Float Number
        if (panjang < floatNumber && panjang != a.length()) {
            hasil = hasil + ".";
            int float_length = 0;
            while (panjang < floatNumber && float_length < 3 && panjang < a.length()) {
                hasil = hasil + a.charAt(panjang);
                float_length++;
                panjang++;
            }

            // Menghapus 0 Dibelakang
            while (hasil.charAt(hasil.length() - 1) == '0') {
                hasil = hasil.substring(0, hasil.length() - 1);
            }

            if (hasil.charAt(hasil.length() - 1) == '.') {
                hasil = hasil.substring(0, hasil.length() - 1);
            }
        }

        // Huruf
        if (huruf != -1) {
            hasil += listKarakter[huruf];
        }

        return hasil;
    }

    /**
     * Returns the real value as plain digits without separators.
     */
    public String toString() {
        return new BigInteger(number).add(BigInteger.valueOf(randNumber)).toString();
    }

    public static com.dratatec.engine.graphics.ui.OwnDisplayInteger valueOf(int value) {
        return new OwnDisplayInteger("" + value);
    }

    public static com.dratatec.engine.graphics.ui.OwnDisplayInteger valueOf(long value) {
        return new OwnDisplayInteger("" + value);
    }

    public static com.dratatec.engine.graphics.ui.OwnDisplayInteger valueOf(String value) {
        return new OwnDisplayInteger(value);
    }

    private BigInteger getRealNumber() {
        return new BigInteger(number).add(BigInteger.valueOf(randNumber));
    }

    @Override
    public int compareTo(com.dratatec.engine.graphics.ui.OwnDisplayInteger gdi) {
        // Compares real values; since every instance shares the offset, comparing stored strings
        // would give the same order.
        return this.getRealNumber().compareTo(gdi.getRealNumber());
    }
}
