/*
 * Plain holder pairing an app's Intent with its display title and icon.
 */
package my_class;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public Intent appIntent;
    public CharSequence title;
    public Drawable icon;
}
