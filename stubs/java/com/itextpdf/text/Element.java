/*
 * Stand-in for iText 5 (under the AGPL, so not used): a thin layer over OpenPDF (com.lowagie.text)
 * with only what the PDF generators in libbs call.
 */
package com.itextpdf.text;

/** Hands on OpenPDF's alignment constants. */
public interface Element extends com.lowagie.text.Element {
}
