/*
 * Draws a running header and a page-number footer on each page of an iText PDF. As a page event,
 * iText calls onStartPage when a page begins, placing the date and title given to the constructor
 * at the top margin, and onEndPage when it finishes, writing "Page N" near the bottom-right.
 */
package app.report.export;

import com.itextpdf.text.Phrase;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderFooterPageEvent extends PdfPageEventHelper {
   private final String headerDate;
   private final String headerTitle;

   // Draws the header date and title on each page
   @Override
   public void onStartPage(PdfWriter writer, Document document) {
      Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 8.0F, 0);
      headerFont.setColor(new com.itextpdf.text.BaseColor(-16777216));
      Intrinsics.checkNotNull(writer);
      PdfContentByte canvas = writer.getDirectContent();
      Phrase datePhrase = new Phrase(this.headerDate, headerFont);
      Intrinsics.checkNotNull(document);
      // Alignment 1 is iText's centre alignment, so the date is centred on the left margin line
      // and half of it extends to the left of that line.
      ColumnText.showTextAligned(canvas, 1, datePhrase, document.left(), document.top(), 0.0F);
      // The title is centred at half of the right-margin x coordinate; for example, with right()
      // at 559 it is centred at x 279.5.
      ColumnText.showTextAligned(writer.getDirectContent(), 1, new Phrase(this.headerTitle, headerFont), document.right() / (float)2, document.top(), 0.0F);
   }

   public HeaderFooterPageEvent(String headerDate, String headerTitle) {
      super();
      // A null date or title throws here, so both fields are always non-null.
      Intrinsics.checkNotNullParameter(headerDate, "headerDate");
      Intrinsics.checkNotNullParameter(headerTitle, "headerTitle");
      this.headerDate = headerDate;
      this.headerTitle = headerTitle;
   }

   // Draws the page number on each page
   @Override
   public void onEndPage(PdfWriter writer, Document document) {
      Intrinsics.checkNotNull(writer);
      PdfContentByte canvas = writer.getDirectContent();
      Intrinsics.checkNotNull(document);
      String pageText = "Page " + document.getPageNumber();
      // The page number is centred 15 points left of the right margin and 15 points below the
      // bottom margin, inside the bottom margin area.
      ColumnText.showTextAligned(canvas, 1, new Phrase(pageText), document.right() - 15.0F, document.bottom() - 15.0F, 0.0F);
   }
}
