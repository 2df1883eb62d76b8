/*
 * Stand-in for iText 5 (under the AGPL, so not used): a thin layer over OpenPDF (com.lowagie.text)
 * with only what the PDF generators in libbs call.
 */
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {

    public Phrase(String string) {
        super(string);
    }

    public Phrase(String string, Font font) {
        super(string, font);
    }
}
