/*
 * Represents a width:height ratio reduced to lowest terms and shared through a cache. fromSize
 * divides both sides by their greatest common divisor, then looks the pair up in a static
 * two-level cache. Equal ratios obtained through fromSize are therefore one object. The
 * constructor is private, so inverse and unparceling also go through fromSize.
 */
package deli.dits.camera.opengl.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

/**
 * A ratio between a width and a height, reduced by their greatest common divisor.
 * Instances are cached, so equal ratios share one object.
 */
public class AspectRatio implements Parcelable, Comparable {

    private final int width;
    private final int height;

    /**
     * The outer key is the reduced width and the inner key the reduced height; entries are added
     * but never removed.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);

    @Override
    public int compareTo(Object another) {
        return compareRatio((AspectRatio) another);
    }

    public static AspectRatio fromSize(int width, int height) {
        // For 1920x1080 the gcd is 120, giving 16:9. A later call with 1280x720 (gcd 80) also
        // reduces to 16:9 and returns the cached object.
        final int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        SparseArrayCompat<AspectRatio> ratios = cache.get(width);
        AspectRatio ratio;
        if (ratios == null) {
            ratio = new AspectRatio(width, height);
            ratios = new SparseArrayCompat<>();
            ratios.put(height, ratio);
            cache.put(width, ratios);
        } else {
            ratio = ratios.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                ratios.put(height, ratio);
            }
        }
        return ratio;
    }

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Reduces the size the same way fromSize does, so 1280x720 matches a 16:9 ratio.
     */
    public boolean matches(Size size) {
        final int gcd = gcd(size.getWidth(), size.getHeight());
        int width = size.getWidth() / gcd;
        int height = size.getHeight() / gcd;
        return this.width == width && this.height == height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof AspectRatio) {
            AspectRatio other = (AspectRatio) obj;
            return width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float getRatio () {
        return (float) width / height;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of width and XORs in height; for 16:9 that is (16 << 16) ^ 9 =
        // 1048585.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * 比较两个AspectRatio，小则返回-1，大则则返回1，等则返回0.
     *
     * @param other the other
     * @return int
     */
    public int compareRatio (AspectRatio other) {
        // Equal ratios return 0; otherwise the sign of the float difference decides, so 16:9
        // (1.78) against 4:3 (1.33) gives 1.
        if (equals(other)) {
            return 0;
        } else if (getRatio() - other.getRatio() > 0) {
            return 1;
        }
        return -1;
    }

    /**
     * 返回一个相反的比例，如 3:4 -> 4:3
     *
     * @return 相反的比例
     */
    public AspectRatio inverse () {
        return AspectRatio.fromSize(height, width);
    }

    /**
     * Calculates the great common divisor of two values.
     */
    private static int gcd(int a, int b) {
        // Uses Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240,
        // 120), (120, 0) and returns 120.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            // Reads width before height, matching the order in writeToParcel, and goes through
            // fromSize so the result is the cached instance.
            return AspectRatio.fromSize(in.readInt(), in.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
