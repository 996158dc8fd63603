/*
 * Describes one map option read from JSON: its id, name, source, default flag, a list of types and
 * a set of keys. The two nested classes hold the type entries and the key strings. Field
 * initializers give empty strings and an empty list when a key is absent, because Gson runs the
 * no-argument constructor before filling fields.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MapTypeBean {

    @Expose
    @SerializedName("map_id")
    private int mapId;

    /**
     * A key that is present with a JSON null replaces the "" default with null, since Gson assigns
     * null to reference fields. Only an absent key keeps "".
     */
    @Expose
    @SerializedName("map_name")
    private String mapName = "";

    @Expose
    @SerializedName("types")
    private ArrayList<TypesEntity> types = new ArrayList<>();

    /**
     * Has no initializer, so getKeys returns null when "keys" is missing, and callers must check
     * before reading a KeysEntity.
     */
    @Expose
    @SerializedName("keys")
    private KeysEntity keys;

    @Expose
    @SerializedName("map_src")
    private String mapSrc = "";

    /**
     * A missing default_map leaves false.
     */
    @Expose
    @SerializedName("default_map")
    private boolean isDefaultMap;

    public final int getMapId() {
        return mapId;
    }

    public final void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public final String getMapName() {
        return mapName;
    }

    public final void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public final ArrayList<TypesEntity> getTypes() {
        // Returns the stored list itself, so changes to it change this bean.
        return types;
    }

    public final void setTypes(ArrayList<TypesEntity> types) {
        this.types = types;
    }

    public final KeysEntity getKeys() {
        return keys;
    }

    public final void setKeys(KeysEntity keys) {
        this.keys = keys;
    }

    public final String getMapSrc() {
        return mapSrc;
    }

    public final void setMapSrc(String mapSrc) {
        this.mapSrc = mapSrc;
    }

    public final boolean isDefaultMap() {
        return isDefaultMap;
    }

    public final void setDefaultMap(boolean defaultMap) {
        isDefaultMap = defaultMap;
    }


    /**
     * A missing type_id leaves 0 and a missing type_name leaves "".
     */
    public static final class TypesEntity {

        @Expose
        @SerializedName("type_id")
        private int typeId;

        @Expose
        @SerializedName("type_name")
        private String typeName = "";

        public final int getTypeId() {
            return typeId;
        }

        public final void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public final String getTypeName() {
            return typeName;
        }

        public final void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * Each key string starts as "", so when the keys object is present but a subkey is missing,
     * that getter returns "" rather than null.
     */
    public static final class KeysEntity {

        @Expose
        @SerializedName("app_key")
        private String appKey = "";

        @Expose
        @SerializedName("app_id")
        private String appId = "";

        @Expose
        @SerializedName("map_key")
        private String mapKey = "";

        @Expose
        @SerializedName("android_key")
        private String androidKey = "";

        public final String getAppKey() {
            return appKey;
        }

        public final void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public final String getAppId() {
            return appId;
        }

        public final void setAppId(String appId) {
            this.appId = appId;
        }

        public final String getMapKey() {
            return mapKey;
        }

        public final void setMapKey(String mapKey) {
            this.mapKey = mapKey;
        }

        public final String getAndroidKey() {
            return androidKey;
        }

        public final void setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
        }
    }
}
