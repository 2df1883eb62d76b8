/*
 * Writes one student's exam result as a PDF on external storage using iText. The constructor makes
 * a Saphalam folder, names the file after the results entry "regnum", binds a PdfWriter to the
 * document and opens it. addContent then builds one centred paragraph holding the title, a
 * label/value details table, the subject/grade table from createTable, blank spacing and a footer.
 * It adds that paragraph to the document, closes it and returns the file name. Because the
 * document is closed at the end, content can be written only through a single addContent call made
 * after construction.
 */
package com.braderia.saphalam.libbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.braderia.saphalam.models.Subjects;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class SSLCPdfGenerator {
    /**
     * Bold 16pt font, used only for the centred title.
     */
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
    AlertDialog adialog;
    Context context;
    Dialog dialog;
    Document document;
    String filename;
    String flag = "";
    HashMap<String, String> results = new HashMap<>();
    List<Subjects> sublist;
    /**
     * Display labels for the details table; index i here pairs with index i of studDetails, so
     * both arrays must keep the same length and order, e.g. label "Caste" at index 5 reads key
     * "cast".
     */
    String[] details = {"Regno", "Name", "School", "Sex", "Category", "Caste"};
    String[] studDetails = {"regnum", "name", "school", "sex", "category", "cast"};
    /**
     * White bold text, readable on the green header and status cells.
     */
    private static Font whiteFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, BaseColor.WHITE);
    /**
     * Light green shared by the borders and by the header and status backgrounds.
     */
    BaseColor color = new BaseColor(177, 219, 129);

    public SSLCPdfGenerator(Context context, HashMap<String, String> results, List<Subjects> sublist) {
        this.context = context;
        this.results = results;
        this.sublist = sublist;
        this.document = new Document();
        try {
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Saphalam/";
            File dir = new File(folderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name comes straight from the map, so a missing "regnum" entry yields "null.pdf".
            filename = results.get("regnum") + ".pdf";

            File file = new File(dir, filename);
            System.out.println("shsmsi: " + file.getAbsolutePath());

            if (!file.exists()) {
                file.createNewFile();
            }

            // The writer must be attached before open(), and open() must happen before addContent
            // adds anything.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

        } catch (Exception e) {
            e.printStackTrace();
            // no file to write: addContent returns an empty name
            filename = "";
        }
    }


    /**
     * Appends `number` single-space paragraphs as vertical spacing; zero or a negative count adds
     * nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Builds the whole page and returns the name set by the constructor, whether or not building
     * succeeded.
     */
    public String addContent() throws DocumentException {
        try {

            Paragraph preface = new Paragraph("SSLC RESULTS 2024",
                    subFont);
            preface.setAlignment(Element.ALIGN_CENTER);
            // The widths are relative, so 80 and 80 split the table into two equal halves.
            PdfPTable table = new PdfPTable(2);
            int[] colsWidth1 = {80, 80};
            table.setWidths(colsWidth1);

            for(int i=0;i<details.length;i++)
            {
                PdfPCell hcell1 = new PdfPCell(new Phrase(details[i]));
                // Only the first row keeps its top border, so the details block has a single top
                // edge and no lines between rows.
                if(i!=0)
                {
                    hcell1.setBorderWidthTop(0);
                }
                hcell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                hcell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                hcell1.setBorderWidth(4f);
                hcell1.setPadding(7);
                hcell1.setBorderColor(color);
                hcell1.setBackgroundColor(BaseColor.WHITE);
                // The label cell has no right border and the value cell has no left border, so
                // each pair reads as one row without a divider.
                hcell1.setBorderWidthRight(0);
                hcell1.setBorderWidthBottom(0);
                table.addCell(hcell1);


                // The value is looked up through the parallel key array, e.g. i = 1 reads
                // results.get("name").
                PdfPCell hcell2 = new PdfPCell(new Phrase(results.get(studDetails[i])));

                if(i!=0)
                {
                    hcell2.setBorderWidthTop(0);
                }
                hcell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                hcell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                hcell2.setBorderWidth(4f);
                hcell2.setPadding(7);
                hcell2.setBorderColor(color);
                hcell2.setBackgroundColor(BaseColor.WHITE);
                hcell2.setBorderWidthLeft(0);
                hcell2.setBorderWidthBottom(0);
                table.addCell(hcell2);




            }

            // Nesting the table in the title paragraph keeps it directly under the title.
            preface.add(table);

            createTable(preface);


            Paragraph p1 = new Paragraph();
            // Ten blank lines push the footer well below the tables.
            addEmptyLine(p1, 10);
            preface.add(p1);

            Paragraph vd = new Paragraph("powered by Sample Learning Agency, Sample Schools Office, Sample State.");
            Paragraph space = new Paragraph(" ");
            vd.setAlignment(Element.ALIGN_CENTER);
            space.setAlignment(Element.ALIGN_CENTER);
            preface.add(vd);

            preface.add(space);
            // Everything goes into the document in this one add call.
            document.add(preface);
        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (Exception e) {

        } finally {
            // Closing writes out the finished PDF, and it runs even when building failed.
            document.close();
        }
        return filename;
    }

    /**
     * Builds the Subject/Grade table from sublist, ends it with a status row, and appends it to
     * the given paragraph.
     */
    private void createTable(Paragraph p) throws BadElementException {
        PdfPTable table1 = new PdfPTable(2);
        try {
            int[] colsWidth = {200, 50};
            // The relative widths 200:50 give the subject column four fifths of the table width.
            table1.setWidths(colsWidth);

            PdfPCell hcell = new PdfPCell(new Phrase("Subject",whiteFont));
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            hcell.setVerticalAlignment(Element.ALIGN_MIDDLE);


            hcell.setBorderWidth(2f);
            hcell.setPadding(7);
            hcell.setBorderColor(color);
            hcell.setBackgroundColor(color);
            table1.addCell(hcell);

            hcell = new PdfPCell(new Phrase("Grade",whiteFont));
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            hcell.setVerticalAlignment(Element.ALIGN_MIDDLE);


            hcell.setBorderWidth(2f);
            hcell.setPadding(7);
            hcell.setBorderColor(color);
            hcell.setBackgroundColor(color);
            table1.addCell(hcell);
            // Marking the first row as a header repeats it at the top of each page if the table
            // breaks.
            table1.setHeaderRows(1);

            // one extra pass after the subjects adds the status row
            for(int i=0;i<=sublist.size();i++)
            {
                // With 3 subjects the loop runs for i = 0 to 3; i = 3 adds the status row. An
                // empty list gives just the header and the status row.
                if(i==sublist.size())
                {
                    PdfPCell statusCell = new PdfPCell(new Phrase("Status : "+results.get("status"),whiteFont));
                    statusCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    statusCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    statusCell.setBorderWidth(4f);
                    // Spanning both columns lets the status line run the full table width.
                    statusCell.setColspan(2);
                    statusCell.setBackgroundColor(color);
                    statusCell.setBorderColor(color);
                    statusCell.setPadding(5);
                    table1.addCell(statusCell);
                }
                else {

                    PdfPCell cella = new PdfPCell(new Phrase(sublist.get(i).getSubname()));
                    cella.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cella.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // Only the outer edges get the thick 4pt line: left on the subject cell, right
                    // on the grade cell.
                    cella.setBorderWidthLeft(4f);


                    cella.setBackgroundColor(BaseColor.WHITE);
                    cella.setPadding(5);
                    cella.setBorderColor(color);
                    table1.addCell(cella);

                    PdfPCell cellb = new PdfPCell(new Phrase(sublist.get(i).getSubgrade()));
                    cellb.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellb.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellb.setBorderWidthRight(4f);

                    cellb.setPadding(5);
                    cellb.setBackgroundColor(BaseColor.WHITE);
                    cellb.setBorderColor(color);

                    table1.addCell(cellb);
                }
            }

            p.add(table1);


        } catch (Exception ex) {

        }
    }

}
