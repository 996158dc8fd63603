package welratec.trakzee.models

/** A port shown in the port settings list and whether it is selected. */
data class PortSettingModel(val portName: String, var isSelect: Boolean? = false)
