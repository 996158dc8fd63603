/*
 * Simple XML mapping of an rtmp root element to its server child; strict = false skips
 * unrecognised content.
 */
package welratec.trakzee.models

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

import welratec.trakzee.models.config.Server

@Root(name = "rtmp", strict = false)
data class ChannelStatusXML(
    @field:Element(name = "server")
    @param:Element(name = "server")
    var server: Server? = null
)
