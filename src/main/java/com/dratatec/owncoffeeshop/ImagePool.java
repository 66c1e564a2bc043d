/*
 * Caches OwnImage objects by asset path so each image, and each flipped or scaled variant of it,
 * is created once and shared by later callers. Variants live in the same map under the path plus a
 * suffix, each built from the cached original, which is loaded first if absent. Entries are never
 * removed.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnImage;

import java.util.HashMap;

public class ImagePool {
    private static ImagePool Instance;
    private HashMap<String, OwnImage> pool;

    public static ImagePool getInstance(){
        if(Instance == null) Instance = new ImagePool();
        return Instance;
    }

    private ImagePool(){
        pool = new HashMap<>();
    }

    public OwnImage loadImage(String path){
        // Logs only for this one path; loading is unaffected.
        if(path.compareTo("ui/icon/ic_upgradeToko.png") == 0){
            Log.d("BUGITEM", "MASUK SINI");
        }
        if(!pool.containsKey(path)) pool.put(path, new OwnImage(path));
        return pool.get(path);
    }

    public OwnImage loadFlipXImage(String path){
        if(!pool.containsKey(path)) pool.put(path, new OwnImage(path));
        // The flipped copy is stored under path plus "flipX", so it is computed once per path.
        if(!pool.containsKey(path+"flipX")) pool.put(path+"flipX", GraphicUtilities.getInstance().flipHorizontal(pool.get(path)));
        return pool.get(path+"flipX");
    }

    public OwnImage loadFlipYImage(String path){
        if(!pool.containsKey(path)) pool.put(path, new OwnImage(path));
        if(!pool.containsKey(path+"flipY")) pool.put(path+"flipY", GraphicUtilities.getInstance().flipVertical(pool.get(path)));
        return pool.get(path+"flipY");
    }

    public OwnImage loadScaledImage(String path, float scale){
        if(!pool.containsKey(path)) pool.put(path, new OwnImage(path));
        // The key rounds scale to two decimals, so 0.5 and 0.504 both map to "scale0.50" and share
        // whichever image was made first. String.format uses the default locale, so the decimal
        // separator in the key can vary by locale.
        if(!pool.containsKey(path+"scale" + String.format("%.2f", scale))){
            GraphicUtilities gu = GraphicUtilities.getInstance();
            OwnImage img = gu.createScaledImage(pool.get(path), scale);
            pool.put(path+"scale" + String.format("%.2f", scale), img);
        }
        return pool.get(path+"scale" + String.format("%.2f", scale));
    }
}
