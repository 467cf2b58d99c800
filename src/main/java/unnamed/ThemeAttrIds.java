/*
 * Holds fixed attribute id arrays, one for color and one for three font attributes.
 */
package unnamed;

/**
 * 自定义属性的资源id数组
 */
public final class ThemeAttrIds {
    public static final int[] colorAttrIds = new int[]{
            2130771968
    };

    public static final int[] fontAttrIds = new int[]{
            2130771969,
            2130771970,
            2130771971
    };
}
