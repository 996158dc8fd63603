/*
 * Writes a centred "Page N" footer on each finished page of an iText PDF, placed 20 points left of
 * the right margin and 20 points below the bottom margin.
 */
package app.report.export;

import com.itextpdf.text.Phrase;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PageNumberFooterEvent extends PdfPageEventHelper {
   // Draws the page number on each page
   @Override
   public void onEndPage(PdfWriter writer, Document document) {
      // This throws if iText passes a null writer, and the check at 165 does the same for a null
      // document.
      Intrinsics.checkNotNull(writer);
      PdfContentByte canvas = writer.getDirectContent();
      Intrinsics.checkNotNull(document);
      String pageText = "Page " + document.getPageNumber();
      ColumnText.showTextAligned(canvas, 1, new Phrase(pageText), document.right() - 20.0F, document.bottom() - 20.0F, 0.0F);
   }
}
