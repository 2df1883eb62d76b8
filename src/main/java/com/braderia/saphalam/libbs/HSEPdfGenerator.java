/*
 * Writes one student's exam results to a PDF on external storage using iText. The constructor
 * opens the output file, named after the register number, and opens the shared Document.
 * addContent must then be called once. It lays out a title and a two-column student details table,
 * hands off to createTable for the per-subject marks table, and closes the document. createTable
 * writes at most three subjects per page, sends each finished page to the document and recurses
 * for the rest, with rowIndex and count carrying the position between calls.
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
import com.braderia.saphalam.models.HSSubjects;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class HSEPdfGenerator {

	/**
	 * Green used for every cell border and as the fill of the marks-table header row and the
	 * status row.
	 */
	BaseColor color = new BaseColor( 177, 219, 129);
	/**
	 * Pale fill for the full-width row that names each subject.
	 */
	BaseColor color2 = new BaseColor(235, 240, 229);
	String flag = "";
	String[] subjects = { "ENGLISH ", "MALAYALAM", "PHYSICS ",
			"CHEMISTRY ", "COMPUTER SCIENCE ", "MATHEMATICS " };
	String[] terms = { "CE", "PE", "TE", "Total" };
	/**
	 * Row labels for the student details table, paired by index with the keys in studDetails; both
	 * arrays must stay in the same order, and studDetails must be at least as long.
	 */
	String[] hsedetails = { "Regno", "Name", "School Code", "Group Name" };
	String[] vhsedetails = { "Regno", "Name", "School", "Course" };
	/**
	 * Keys looked up in results for the details table; results is also read for status in the
	 * status row and for regnum to name the output file.
	 */
	String[] studDetails = { "regnum", "name", "school", "Group"};
	private static Font subFont = new Font(
			Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);

	/**
	 * Opened by the constructor, filled by createTable and closed by addContent, so one instance
	 * can produce only one PDF.
	 */
	Document document;
	Context context;
	Paragraph subPara;
	HSSubjects ci;
	HashMap<String, String> results;
	List<HSSubjects> sublist;

	/**
	 * Bare file name returned by addContent, without the directory; set to an empty string when
	 * opening or writing fails.
	 */
	String filename;

	AlertDialog adialog;
	Dialog dialog;

	/**
	 * rowIndex is the sublist index where the current page's table starts, kept across the
	 * recursive createTable calls; count is the 1-based position of the subject being written on
	 * the current page.
	 */
	int rowIndex = 0, count = 1;

	/**
	 * Opens the PDF for writing at once, so construction creates or truncates the file even if
	 * addContent is never called.
	 */
	public HSEPdfGenerator(Context context, HashMap<String, String> results,
			List<HSSubjects> sublist) {

		this.context = context;
		this.results = results;
		this.sublist = sublist;

		document = new Document();

		try {
			// Output goes into a Saphalam folder at the root of external storage; mkdirs also
			// creates any missing parent folders.
			File outputDirectory = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Saphalam/");
			if (!outputDirectory.exists()) {
				outputDirectory.mkdirs();
			}

			// The register number becomes the name, e.g. regnum 12345 gives 12345.pdf; a missing
			// key gives null.pdf through string concatenation.
			filename = results.get("regnum") + ".pdf";

			File pdfFile = new File(outputDirectory, filename);

			if (!pdfFile.exists()) {
				pdfFile.createNewFile();
			}

			// The writer must be bound to the document before open(); the FileOutputStream
			// truncates any earlier file with the same name, so a rerun overwrites the previous
			// result.
			PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

			document.open();

		} catch (Exception e) {
			e.printStackTrace();
			// no file to write: addContent returns an empty name
			filename = "";
		}

	}

	/**
	 * Each added paragraph holds a single space so it takes a full line height; a count of zero or
	 * less adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}

	/**
	 * Builds the whole document and closes it in the finally block, so it is meant to be called
	 * once; returns the bare file name, or an empty string if the constructor or createTable
	 * failed.
	 */
	public String addContent() throws DocumentException {
		try {

			// subPara collects the title, details table, marks table and footer; nothing reaches
			// the document until createTable calls document.add on it.
			subPara = new Paragraph("HSE RESULTS 2024",
					subFont);
			subPara.setAlignment(Element.ALIGN_CENTER);

			PdfPTable studentInfo = new PdfPTable(2);
			// Widths are relative, so the label and value columns each get half the table width.
			studentInfo.setWidths(new int[] { 80, 80 });

			PdfPCell terminfo;
			PdfPCell data;

			// Each pass adds one row: the label from hsedetails and the value from results under
			// the studDetails key at the same index.
			for (int k = 0; k < hsedetails.length; k++) {
				terminfo = new PdfPCell(new Phrase(hsedetails[k]));
				if (k != 0)
					terminfo.setBorderWidthTop(0);
				terminfo.setHorizontalAlignment(Element.ALIGN_LEFT);
				terminfo.setVerticalAlignment(Element.ALIGN_MIDDLE);
				terminfo.setBorderWidth(4);
				terminfo.setPadding(7);
				terminfo.setBorderColor(color);
				terminfo.setBackgroundColor(BaseColor.WHITE);
				// Removing the label's right border and the value's left border makes each pair
				// read as one framed row.
				terminfo.setBorderWidthRight(0);
				terminfo.setBorderWidthBottom(0);

				studentInfo.addCell(terminfo);

				data = new PdfPCell(new Phrase(results.get(studDetails[k])));
				if (k != 0)
					data.setBorderWidthTop(0);
				data.setHorizontalAlignment(Element.ALIGN_LEFT);
				data.setVerticalAlignment(Element.ALIGN_MIDDLE);
				data.setBorderWidth(4);
				data.setPadding(7);
				data.setBorderColor(color);
				data.setBackgroundColor(BaseColor.WHITE);
				data.setBorderWidthLeft(0);
				data.setBorderWidthBottom(0);
				studentInfo.addCell(data);
			}

			subPara.add(studentInfo);

			// createTable appends the marks table to this same paragraph and writes it, possibly
			// over several pages, before the finally block closes the document.
			createTable(subPara);

		} catch (Exception e) {

		} finally {
			// Closing flushes the PDF and closes its output stream; it runs even after a failure
			// so the file is not left open.
			document.close();
		}

		return filename;
	}

	/**
	 * Writes one page's marks table starting at rowIndex. When three subjects fill the page and
	 * more remain, it writes the page and calls itself for the rest, so the recursion depth grows
	 * with the page count.
	 */
	private void createTable(Paragraph paragraph) throws BadElementException {

		// Restart the per-page subject count, because each call begins a new page.
		count = 1;

		// Five columns: subject label, first year, second year, total and grade. Every row below
		// must add exactly five cells or one cell with a colspan of 5.
		PdfPTable table = new PdfPTable(5);

		try {

			PdfPCell col0 = new PdfPCell(new Phrase("Subject"));
			col0.setHorizontalAlignment(Element.ALIGN_CENTER);
			col0.setVerticalAlignment(Element.ALIGN_MIDDLE);
			col0.setBorderWidth(2);
			col0.setPadding(7);
			col0.setBorderColor(color);
			col0.setBackgroundColor(color);
			table.addCell(col0);

			PdfPCell col1 = new PdfPCell(new Phrase("First Year "));
			col1.setHorizontalAlignment(Element.ALIGN_CENTER);
			col1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			col1.setBorderWidth(2);
			col1.setPadding(7);
			col1.setBorderColor(color);
			col1.setBackgroundColor(color);
			table.addCell(col1);

			PdfPCell col2 = new PdfPCell(new Phrase("Second Year "));
			col2.setHorizontalAlignment(Element.ALIGN_CENTER);
			col2.setVerticalAlignment(Element.ALIGN_MIDDLE);
			col2.setBorderWidth(2);
			col2.setPadding(7);
			col2.setBorderColor(color);
			col2.setBackgroundColor(color);
			table.addCell(col2);


			PdfPCell col6 = new PdfPCell(new Phrase("Total"));
			col6.setHorizontalAlignment(Element.ALIGN_CENTER);
			col6.setVerticalAlignment(Element.ALIGN_MIDDLE);
			col6.setBorderWidth(2);
			col6.setPadding(7);
			col6.setBorderColor(color);
			col6.setBackgroundColor(color);
			table.addCell(col6);

			PdfPCell col7 = new PdfPCell(new Phrase("Grade"));
			col7.setHorizontalAlignment(Element.ALIGN_CENTER);
			col7.setVerticalAlignment(Element.ALIGN_MIDDLE);
			col7.setBorderWidth(2);
			col7.setPadding(7);
			col7.setBorderColor(color);
			col7.setBackgroundColor(color);
			table.addCell(col7);

			// iText repeats this header row if the table itself splits across a page break.
			table.setHeaderRows(1);
			PdfPCell data;

			// The bound is inclusive on purpose: the extra pass with i equal to sublist.size()
			// writes the status row and sends the finished page to the document. With an empty
			// list that pass happens at once, giving a table of just the header and the status
			// row.
			for (int i = rowIndex; i <= sublist.size(); i++) {

				if (i != sublist.size()) {

					HSSubjects subject = sublist.get(i);

					data = new PdfPCell(
							new Phrase(subject.getSubname()));
					// Spans all five columns so the subject name forms its own banded row above
					// its marks.
					data.setColspan(5);
					data.setHorizontalAlignment(Element.ALIGN_LEFT);
					data.setVerticalAlignment(Element.ALIGN_MIDDLE);
					data.setBorderWidth(4);
					data.setBorderWidthTop(2);
					data.setBorderColor(color);
					data.setBackgroundColor(color2);
					data.setPadding(10);
					table.addCell(data);

					// Two-row subjects show a CE row and a Total row; the others show CE, PE and
					// TE rows and a TOTAL row, four rows in all.
					if (subject.isTwoRow()) {

						// Only the first column's left border is widened, which draws the table's
						// left edge; the mark cells after it keep the default width.
						data = new PdfPCell(new Phrase("CE"));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthLeft(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);
						
						data = new PdfPCell(new Phrase(subject.getFce()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getSce()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getTce()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						// Empty grade cell on the CE row, with only a wide right border to draw
						// the table's right edge.
						data = new PdfPCell(new Phrase(""));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidth(0);
						data.setBorderWidthRight(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase("Total"));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthLeft(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getFtot()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getStot()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getTot()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						// In the two-row layout the grade sits on the Total row.
						data = new PdfPCell(new Phrase(subject.getSubgrade()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidth(0);
						data.setBorderWidthRight(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

					} else {
						
						data = new PdfPCell(new Phrase("CE"));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthLeft(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);
						
						data = new PdfPCell(new Phrase(subject.getFce()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getSce()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getTce()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(""));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidth(0);
						data.setBorderWidthRight(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase("PE"));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthLeft(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getFpe()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getSpe()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getTpe()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(""));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidth(0);
						data.setBorderWidthRight(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase("TE"));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthLeft(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getFte()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getSte()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getTte()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						// In the four-row layout the grade sits on the TE row, leaving the TOTAL
						// row's grade cell blank.
						data = new PdfPCell(new Phrase(subject.getSubgrade()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidth(0);
						data.setBorderWidthRight(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						// The widened bottom borders on this row close off the subject's block.
						data = new PdfPCell(new Phrase("TOTAL"));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthLeft(4);
						data.setBorderWidthBottom(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getFtot()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidthBottom(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getStot()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBorderWidthBottom(4);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(subject.getTot()));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBorderWidthBottom(4);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);

						data = new PdfPCell(new Phrase(""));
						data.setHorizontalAlignment(Element.ALIGN_CENTER);
						data.setVerticalAlignment(Element.ALIGN_MIDDLE);
						data.setBorderWidth(0);
						data.setBorderWidthRight(4);
						data.setBorderWidthBottom(4);
						data.setBorderColor(color);
						data.setPadding(8);
						data.setBackgroundColor(BaseColor.WHITE);
						table.addCell(data);
					}

				} else {

					// Status from results across the full width; a missing key prints as null
					// through string concatenation.
					data = new PdfPCell(new Phrase("Status : "+results.get("status")));
					data.setColspan(5);
					data.setHorizontalAlignment(Element.ALIGN_CENTER);
					data.setVerticalAlignment(Element.ALIGN_MIDDLE);
					data.setBorderWidth(4);
					data.setBorderColor(color);
					data.setBackgroundColor(color);
					data.setPadding(5);
					table.addCell(data);

					// paragraph is the same object as subPara here, so the table, the footer added
					// by addSpace and any earlier content are written together as the last page.
					paragraph.add(table);
					addSpace(6);
					document.add(subPara);

				}

				// start a new page after every third subject, unless the
				// table is already finished
				if (count % 3 == 0 && i < sublist.size() - 1) {

					// Example with seven subjects from rowIndex 0: at i = 2 count is 3 and 2 < 6,
					// so the page is written and rowIndex becomes 3. The next call breaks again at
					// i = 5, and the third call writes subject 6 and the status row. The i < size
					// - 1 test stops a break after the last subject, so the status row is never
					// left alone on a page.
					paragraph.add(table);
					addSpace(5);
					document.add(subPara);
					// The new page starts only after the current content is added, so the next
					// table lands on it.
					document.newPage();

					rowIndex = i + 1;

					// Clearing also removes the title and details table, so later pages begin with
					// five blank lines instead of a heading.
					subPara.clear();
					addEmptyLine(subPara, 5);
					createTable(subPara);
					// Return at once: the recursive call has already written the remaining
					// subjects and the status row, and continuing this loop would write them
					// again.
					return;
				}
				// Advances to the next subject's position on this page; the recursive call resets
				// it for the next page.
				count++;
			}

		} catch (Exception e) {
			// the table is incomplete: addContent returns an empty name
			filename = "";
		}

	}

	/**
	 * Appends i blank lines, a centred footer line and one more blank line to subPara itself, not
	 * to a paragraph passed in. It must run before subPara is added to the document for the footer
	 * to appear under the table.
	 */
	public void addSpace(int i) {

		Paragraph dummy = new Paragraph();
		addEmptyLine(dummy, i);
		subPara.add(dummy);

		Paragraph text = new Paragraph(
				"powered by IT@School, General Education Department, Govt of Kerala.");
		Paragraph text2 = new Paragraph(" ");

		text.setAlignment(Element.ALIGN_CENTER);
		text2.setAlignment(Element.ALIGN_CENTER);

		subPara.add(text);
		subPara.add(text2);
	}
}
