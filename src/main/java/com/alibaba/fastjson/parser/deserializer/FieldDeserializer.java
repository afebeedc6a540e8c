/*
 * Base for per-field JSON deserializers: it keeps the target class and field metadata, stores
 * decoded values on an object by reflection, and, for enum-typed fields, precomputes a sorted
 * table so a constant can be found from a 64-bit hash of its name. The constructor fills
 * enumHashes and enumConstants once, and getEnumByHash only reads them. Subclasses implement
 * parseField and call the set methods to store results.
 */
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.f.a_2;
import com.alibaba.fastjson.parser.b;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public abstract class FieldDeserializer {
   public final Class<?> targetClass;
   public final a_2 fieldInfo;
   /**
    * Holds the sorted name hashes, index-aligned with enumConstants; both stay null unless
    * fieldInfo is present and its class g is an enum.
    */
   protected long[] enumHashes;
   protected Enum[] enumConstants;

   public FieldDeserializer(Class<?> clazz, a_2 fieldInfo, int flags) {
      this.targetClass = clazz;
      this.fieldInfo = fieldInfo;
      if (fieldInfo != null) {
         Class<?> fieldClass = fieldInfo.g;
         if (fieldClass.isEnum()) {
            Enum[] enums = (Enum[])fieldClass.getEnumConstants();
            int len = enums.length;
            long[] intEnums = new long[len];
            this.enumHashes = new long[enums.length];

            int i;
            for(i = 0; i < enums.length; ++i) {
               String name = enums[i].name();
               // Each char is XOR-ed into the running value, which is then multiplied by the
               // constant below; hashes passed to getEnumByHash must come from the same scheme to
               // match.
               long hash = -3750763034362895579L;

               for(int j = 0; j < name.length(); ++j) {
                  hash ^= (long)name.charAt(j);
                  hash *= 1099511628211L;
               }

               this.enumHashes[i] = hash;
               intEnums[i] = hash;
            }

            Arrays.sort(this.enumHashes);
            this.enumConstants = new Enum[enums.length];

            // Realigns the constants with the sorted hashes by linear search: hashes A=5, B=-2,
            // C=9 sort to [-2, 5, 9], so enumConstants becomes [B, A, C]. Names that share a hash
            // both get the first matching constant.
            for(i = 0; i < this.enumHashes.length; ++i) {
               for(int j = 0; j < len; ++j) {
                  if (this.enumHashes[i] == intEnums[j]) {
                     this.enumConstants[i] = enums[j];
                     break;
                  }
               }
            }

         }
      }
   }

   public Enum getEnumByHash(long hashCode) {
      if (this.enumConstants == null) {
         return null;
      } else {
         int pos = Arrays.binarySearch(this.enumHashes, hashCode);
         // A miss from binarySearch is negative and maps to null; non-enum fields also give null.
         return pos < 0 ? null : this.enumConstants[pos];
      }
   }

   public void setDoubleValue(Object object, double value) throws IllegalAccessException {
      this.fieldInfo.c.setDouble(object, value);
   }

   public void setFloatValue(Object object, float value) throws IllegalAccessException {
      this.fieldInfo.c.setFloat(object, value);
   }

   public void setIntValue(Object object, int value) throws IllegalAccessException {
      this.fieldInfo.c.setInt(object, value);
   }

   public void setLongValue(Object object, long value) throws IllegalAccessException {
      this.fieldInfo.c.setLong(object, value);
   }

   public void setValue(Object object, Object value) {
      // A null for a primitive-typed field is dropped silently.
      if (value != null || !this.fieldInfo.g.isPrimitive()) {
         a_2 fieldInfo = this.fieldInfo;
         Field field = fieldInfo.c;
         Method method = fieldInfo.b;

         try {
            // Flag d chooses field c over method b. With j set, the current Map or Collection is
            // read and the value is merged in by putAll or addAll rather than replacing it; a null
            // current container stores nothing.
            if (fieldInfo.d) {
               if (fieldInfo.j) {
                  if (Map.class.isAssignableFrom(fieldInfo.g)) {
                     Map map = (Map)field.get(object);
                     if (map != null) {
                        map.putAll((Map)value);
                     }
                  } else {
                     Collection collection = (Collection)field.get(object);
                     if (collection != null) {
                        collection.addAll((Collection)value);
                     }
                  }
               } else {
                  field.set(object, value);
               }
            } else if (fieldInfo.j) {
               if (Map.class.isAssignableFrom(fieldInfo.g)) {
                  Map map = (Map)method.invoke(object);
                  if (map != null) {
                     map.putAll((Map)value);
                  }
               } else {
                  Collection collection = (Collection)method.invoke(object);
                  if (collection != null) {
                     collection.addAll((Collection)value);
                  }
               }
            } else {
               method.invoke(object, value);
            }
         } catch (Exception e) {
            // Reflection and cast failures surface as a JSONException that names fieldInfo.a and
            // keeps the cause.
            throw new JSONException("set property error, " + this.fieldInfo.a, e);
         }

      }
   }

   public abstract void parseField(b parser, Object obj, Type type, Map<String, Object> map);
}
