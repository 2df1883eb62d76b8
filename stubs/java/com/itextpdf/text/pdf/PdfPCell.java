/*
 * Stand-in for iText 5 (under the AGPL, so not used): a thin layer over OpenPDF (com.lowagie.text)
 * with only what the PDF generators in libbs call.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
