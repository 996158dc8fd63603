/*
 * Immutable menu entry holding an integer id, a display name and an image string, all set once in
 * the constructor, which rejects a null name or image.
 */
package welratec.trakzee.models;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class OptionMenuItem implements Serializable {
    private final int id;
    private final String name;
    private final String image;

    public OptionMenuItem(int id, String name, String image) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(image, "image");
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }
}
