package app.report.export;

import g.d.b.j0;
import g.d.b.k_2;
import g.d.b.z0.l_2;
import g.d.b.z0.t3;
import g.d.b.z0.x0;
import g.d.b.z0.y2;

import kotlin.jvm.internal.Intrinsics;

public final class PageNumberFooterEvent extends y2 {
   // Draws the page number on each page
   @Override
   public void c(t3 writer, k_2 document) {
      Intrinsics.checkNotNull(writer);
      x0 canvas = writer.a0();
      Intrinsics.checkNotNull(document);
      String pageText = "Page " + document.l();
      l_2.W(canvas, 1, new j0(pageText), document.o() - 20.0F, document.j() - 20.0F, 0.0F);
   }
}
