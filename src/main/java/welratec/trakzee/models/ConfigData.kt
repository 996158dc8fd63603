package welratec.trakzee.models

/** The configuration part of the single-vehicle options answer; the app reads none of it yet. */
class ConfigData : java.io.Serializable
