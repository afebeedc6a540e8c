/*
 * Keeps a process-wide registry of String-keyed data maps behind one static instance.
 * getOrCreateCache returns the map stored for a name, creating and storing an empty one on first
 * use. takeCache removes and returns that map, so a map filled through getOrCreateCache can be
 * read out once through takeCache.
 */
package app.cache;

import java.util.HashMap;

public class ClassDataCache {

    /**
     * 取出并移除cls对应的数据map，没有时返回清空后的默认map
     */
    public static HashMap<String, Object> takeCache(String cls){
        // Always removes, so a second take for the same key misses.
        return instance.lookupCache(cls,true);
    }

    private static ClassDataCache instance=new ClassDataCache();

    // 已指定类型的数据map
    private HashMap<String, HashMap<String, Object>> cachesByClass = new HashMap<>();

    // 默认类型的数据map
    private HashMap<String, Object> defaultCache = new HashMap<>();

    /**
     * A null key throws IllegalArgumentException rather than being used as a HashMap key.
     */
    private HashMap<String, Object> lookupCache(String cls, boolean remove) {
        if (cls == null) {
            throw new IllegalArgumentException("cls == null");
        }
        HashMap<String, Object> result;
        if (remove) {
            result = cachesByClass.remove(cls);
        } else {
            result = cachesByClass.get(cls);
        }
        // On a miss, the one shared default map is emptied and returned, so every missing caller
        // gets the same object and loses whatever was put in it before. For example, after
        // getOrCreateCache("A"), the first takeCache("A") returns A's map and the second returns
        // the cleared default.
        if (result == null) {
            // 没有对应的map时，返回清空后的共享默认map
            defaultCache.clear();
            result = defaultCache;
        }
        return result;
    }

    /**
     * 获取名称对应的map，没有时新建并保存
     */
    public static HashMap<String,Object> getOrCreateCache(String name){
        return instance.ensureCache(name);
    }

    private HashMap<String, Object> ensureCache(String cls) {
        if (cls == null) {
            throw new IllegalArgumentException("cls == null");
        }
        HashMap<String, Object> result = cachesByClass.get(cls);
        // Stored before returning, so later calls with the same name return this same map until
        // takeCache removes it.
        if (result == null) {
            result = new HashMap<String, Object>();
            cachesByClass.put(cls, result);
        }
        return result;
    }
}
