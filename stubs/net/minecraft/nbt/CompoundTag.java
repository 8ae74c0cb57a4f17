// Stand-in for Minecraft's NBT compound tag.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> values = new TreeMap<>();

    public void m_128379_(String key, boolean value) { values.put(key, value); }

    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    public void m_128347_(String key, double value) { values.put(key, value); }

    public double m_128459_(String key) { return values.get(key) instanceof Double d ? d : 0; }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public void m_128359_(String key, String value) { values.put(key, value); }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void m_128365_(String key, CompoundTag value) { values.put(key, value); }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128473_(String key) { values.remove(key); }

    /**
     * Prints a key-sorted key=value map rather than Minecraft's SNBT text, and the tests' expected
     * strings use this form.
     */
    @Override
    public String toString() { return values.toString(); }
}
