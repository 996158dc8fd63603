// Stand-in for the single date-and-time picker's listener (the code names it only as i.c.c_2): a() cancelled, b(dates) picked.
package com.github.florent37.singledateandtimepicker.i.c;

import java.util.Date;
import java.util.List;

public interface c_2 {
    void a();

    void b(List<? extends Date> dates);
}
