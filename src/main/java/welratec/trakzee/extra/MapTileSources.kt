package welratec.trakzee.extra

import android.content.Context
import com.google.gson.Gson
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import welratec.trakzee.models.MapTypeBean

/**
 * OSM tile sources by the server's map id: 3 (and anything unknown) is the plain OSM layer; the
 * other ids read their tile address from the map type the server gave (map_src).
 */
object MapTileSources {

    @JvmStatic
    fun createNormalTileSource(): ITileSource = TileSourceFactory.MAPNIK

    @JvmStatic
    fun createMapId4TileSource(context: Context?): ITileSource = fromSavedMapType(context, "MapId4")

    @JvmStatic
    fun createMapId7TileSource(context: Context?): ITileSource = fromSavedMapType(context, "MapId7")

    private fun fromSavedMapType(context: Context?, name: String): ITileSource {
        if (context == null) return createNormalTileSource()
        val bean = try {
            Gson().fromJson(AppPreferences(context).mapProvider, MapTypeBean::class.java)
        } catch (e: Exception) {
            null
        }
        val src = bean?.mapSrc ?: ""
        if (src.isBlank()) return createNormalTileSource()
        return XYTileSource(name, 1, 18, 256, ".png", arrayOf(if (src.endsWith("/")) src else "$src/"))
    }
}
