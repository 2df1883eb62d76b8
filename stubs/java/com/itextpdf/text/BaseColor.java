/*
 * Stand-in for iText 5 (under the AGPL, so not used): a thin layer over OpenPDF (com.lowagie.text)
 * with only what the PDF generators in libbs call.
 */
package com.itextpdf.text;

import java.awt.Color;

/** OpenPDF takes java.awt.Color wherever iText 5 takes a BaseColor. */
public class BaseColor extends Color {
    public static final BaseColor WHITE = new BaseColor(255, 255, 255);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
