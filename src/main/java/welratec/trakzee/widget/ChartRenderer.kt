package welratec.trakzee.widget

/** The dashboard charts' bar renderer with rounded bar tops (chart, animator, view port, corner radius). */
typealias ChartRenderer = RoundedBarRenderer
