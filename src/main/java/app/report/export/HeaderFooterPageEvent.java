package app.report.export;

import g.d.b.j0;
import g.d.b.k_2;
import g.d.b.p_2;
import g.d.b.z0.l_2;
import g.d.b.z0.t3;
import g.d.b.z0.x0;
import g.d.b.z0.y2;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderFooterPageEvent extends y2 {
   private final String headerDate;
   private final String headerTitle;

   // Draws the header date and title on each page
   @Override
   public void j(t3 writer, k_2 document) {
      p_2 headerFont = new p_2(p_2.b.TIMES_ROMAN, 8.0F, 0);
      headerFont.o(new g.d.b.e_2(-16777216));
      Intrinsics.checkNotNull(writer);
      x0 canvas = writer.a0();
      j0 datePhrase = new j0(this.headerDate, headerFont);
      Intrinsics.checkNotNull(document);
      l_2.W(canvas, 1, datePhrase, document.m(), document.q(), 0.0F);
      l_2.W(writer.a0(), 1, new j0(this.headerTitle, headerFont), document.o() / (float)2, document.q(), 0.0F);
   }

   public HeaderFooterPageEvent(String headerDate, String headerTitle) {
      super();
      Intrinsics.checkNotNullParameter(headerDate, "headerDate");
      Intrinsics.checkNotNullParameter(headerTitle, "headerTitle");
      this.headerDate = headerDate;
      this.headerTitle = headerTitle;
   }

   // Draws the page number on each page
   @Override
   public void c(t3 writer, k_2 document) {
      Intrinsics.checkNotNull(writer);
      x0 canvas = writer.a0();
      Intrinsics.checkNotNull(document);
      String pageText = "Page " + document.l();
      l_2.W(canvas, 1, new j0(pageText), document.o() - 15.0F, document.j() - 15.0F, 0.0F);
   }
}
