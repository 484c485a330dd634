/*
 * Static list and collection helpers: mapping, matching and filtering through the Condition and
 * DataTransfer callbacks declared at the end, joining to and splitting from separated text,
 * neighbour lookup delegated to ArrayUtils, de-duplication, order-sensitive comparison, deep copy,
 * and set union or difference. Many helpers tolerate a null list, but remove, distinctList and the
 * add methods change the list they are given. The photo helpers split URL lists using the local,
 * resource and remote tests in CheckUtils.
 */
package com.zenlenix.utils.lang;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenlenix.interfaces.Converter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListUtils {

    /**
     * Used by join(List). It matches the "," that from(String) splits on.
     */
    public static final String DEFAULT_JOIN_SEPARATOR = ",";

    /**
     * Public, but it always throws AssertionError, so no instance can be created.
     */
    public ListUtils() {
        throw new AssertionError();
    }

    public static <V> int getSize(List<V> views) {
        if (views == null) {
            return 0;
        }
        return views.size();
    }


    /**
     * 转换列表
     */
    public static <T, R> List<R> transformEach(List<T> list, DataTransfer<R, T> transfer) {
        // A null list gives a new empty list. Otherwise the result holds one transferred value per
        // element, in the same order.
        if (list != null) {
            List<R> transformedList = new ArrayList<>(list.size());
            for (T oldData : list) {
                transformedList.add(transfer.transfer(oldData));
            }
            return transformedList;
        } else {
            return new ArrayList<>(0);
        }

    }

    /**
     * 检测列表里面所有对象是否满足某个表达式
     */
    public static <T> boolean all(List<T> list, Condition<T> condition) {
        // An empty list gives true, but a null list gives false.
        if (list != null) {
            for (T t1 : list) {
                if (!condition.transfer(t1)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测列表里面是否存在对象满足某个表达式
     */
    public static <T> boolean any(List<T> list, Condition<T> condition) {
        if (list != null) {
            for (T t1 : list) {
                if (condition.transfer(t1)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 获取列表里面满足某个表达式的对象
     */
    public static <T> T find(List<T> list, Condition<T> condition) {
        // Returns the first match, or null when nothing matches. A matching null element therefore
        // looks the same as no match.
        if (list != null) {
            for (T t1 : list) {
                if (condition.transfer(t1)) {
                    return t1;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 过滤列表满足表达式的对象
     */
    public static <T> List<T> filter(List<T> list, Condition<T> condition) {
        List<T> filterList = new ArrayList<>();
        if (list != null) {
            for (T t1 : list) {
                if (condition.transfer(t1)) {
                    filterList.add(t1);
                }
            }
        }
        return filterList;
    }

    /**
     * 移除列表中满足某个表达式的对象
     */
    public static <T> List<T> remove(List<T> list, Condition<T> condition) {
        if (list != null) {
            // Walks backwards, so removing index i does not shift elements not yet visited. It
            // changes and returns the same list, which must support remove.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (condition.transfer(list.get(i))) {
                    list.remove(i);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List eraseGenerics(List<T> list) {
        return list;
    }

    public static String join(List<String> arrays) {
        return join(arrays, DEFAULT_JOIN_SEPARATOR);
    }

    public static String join(List<String> arrays, char separator) {
        return join(arrays, new String(new char[]{separator}));
    }

    public static String join(List<String> arrays, String separator) {
        if (isEmpty(arrays)) return "";
        // A null or empty list gives "". Otherwise TextUtils.join places the separator between
        // elements.
        return TextUtils.join(separator, arrays);
    }

    public static <T> String join(List<T> list, CharSequence delimiter,
                                  Converter.StringConverter<T> tokenizer) {
        // Each element goes through tokenizer.convert, and the delimiter goes only between
        // elements. Example: [1,2,3] with "-" gives "1-2-3".
        if (isEmpty(list)) return "";
        StringBuilder sb = new StringBuilder();
        Iterator<T> it = list.iterator();
        if (it.hasNext()) {
            sb.append(tokenizer.convert(it.next()));
            while (it.hasNext()) {
                sb.append(delimiter);
                sb.append(tokenizer.convert(it.next()));
            }
        }
        return sb.toString();
    }

    public static ArrayList<String> from(String joinStr) {
        // String.split drops trailing empty parts: "a,b," gives [a, b], while "" gives a
        // one-element list holding "". Null gives null.
        return joinStr == null ? null : new ArrayList(Arrays.asList(joinStr.split(",")));
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    public static boolean deepCheckIsEmpty(List<String> data){

        // Returns true as soon as any element passes CheckUtils.isAvailable. It returns false for
        // a null or empty list, or when every element is null, empty or "null".
        if (!CheckUtils.isAvailable(data))
            return false;
        for(String str:data){
            if (CheckUtils.isAvailable(str)){
                return true;
            }
        }
        return false;
    }


    public static <V> V getLast(List<V> list, V src) {
        if (list == null) return null;
        // The list is copied with toArray and searched with cycle on, so the first element's
        // predecessor is the last. An src missing from the list gives null.
        return (V) ArrayUtils.getLast(list.toArray(), src, true);
    }

    public static <V> V getNext(List<V> list, V src) {
        if (list == null) return null;
        return (V) ArrayUtils.getNext(list.toArray(), src, true);
    }

    public static <V> boolean addDistinctEntry(List<V> from, V entry) {
        // contains compares with equals and scans the whole list on each call.
        if (from != null && !from.contains(entry)) {
            return from.add(entry);
        }
        return false;
    }

    public static <V> int addDistinctList(
            List<V> from, List<V> newData) {
        if (from == null || isEmpty(newData)) return 0;
        // Returns how many entries were added. Duplicates within newData are skipped too, because
        // each added entry is seen by later contains calls. Example: from [a] with newData [a,b,b]
        // adds b once and returns 1.
        int tempCount = from.size();
        for (V entry : newData) {
            if (!from.contains(entry)) from.add(entry);
        }
        return from.size() - tempCount;
    }

    public static <V> int distinctList(List<V> dataFrom) {
        if (isEmpty(dataFrom)) return 0;
        int tempCount = dataFrom.size();
        int mEnd = dataFrom.size();
        // Keeps the first occurrence of each value, and elements must be non-null for
        // get(i).equals. After a removal, mEnd shrinks and j steps back so the element shifted
        // into j is compared too. Example: [a,b,a,a] becomes [a,b] and 2 is returned.
        for (int i = 0; i < mEnd; i++) {
            for (int j = i + 1; j < mEnd; j++) {
                if (dataFrom.get(i).equals(dataFrom.get(j))) {
                    dataFrom.remove(j);
                    mEnd = dataFrom.size();
                    j--;
                }
            }
        }

        return tempCount - dataFrom.size();
    }

    public static <V> List<V> invertList(List<V> _dataFrom) {
        // A null or empty input is returned as is; otherwise the result is a new reversed copy.
        if (isEmpty(_dataFrom)) return _dataFrom;
        List<V> dataFrom = new ArrayList<>(_dataFrom.size());
        for (int i = _dataFrom.size() - 1; i >= 0; i--) {
            dataFrom.add(_dataFrom.get(i));
        }
        return dataFrom;
    }

    public static ArrayList<String> getResPhotos(ArrayList<String> uploadPhotoUrl) {
        ArrayList<String> photos = new ArrayList<>();
        if (uploadPhotoUrl != null) {
            for (String photo : uploadPhotoUrl) {
                // Keeps entries that parse as a long.
                if (CheckUtils.isResUrl(photo)) {
                    photos.add(photo);
                }
            }
        }
        return photos;
    }

    public static ArrayList<Uri> getRemotePhotos(ArrayList<Uri> uploadPhotoUrl) {
        ArrayList<Uri> photos = new ArrayList<>();
        if (uploadPhotoUrl != null) {
            for (Uri photo : uploadPhotoUrl) {
                // Remote means neither local nor numeric. Elements must be non-null because
                // toString is called on each.
                if (CheckUtils.isRemoteUrl(photo.toString())) {
                    photos.add(photo);
                }
            }
        }
        return photos;
    }

    public static ArrayList<Uri> getLocalPhotos(ArrayList<Uri> uploadPhotoUrl) {
        ArrayList<Uri> photos = new ArrayList<>();
        if (uploadPhotoUrl != null) {
            for (Uri photo : uploadPhotoUrl) {
                if (CheckUtils.isLocalUrl(photo.toString())) {
                    photos.add(photo);
                }
            }
        }
        return photos;
    }

    public static <T> boolean canCover(ArrayList<T> from, ArrayList<T> newData) {
        // True when from is null or empty, or when both lists hold equal elements in the same
        // order.
        if (!CheckUtils.isAvailable(from) || isEquals(from, newData)) {
            return true;
        }
        return false;
    }

    public static <V> boolean isEquals(ArrayList<V> from, ArrayList<V> newData) {
        boolean isEquals = true;
        // Two null lists count as equal, while one null does not. Otherwise sizes must match and
        // elements are compared pairwise with ObjectUtils.isEquals.
        if (from == null) {
            return newData == null;
        } else {
            if (newData == null) return false;
            if (from.size() != newData.size()) return false;
            for (int i = 0; i < from.size(); i++) {
                if (!ObjectUtils.isEquals(from.get(i), newData.get(i))) {
                    isEquals = false;
                    break;
                }
            }
        }
        return isEquals;
    }

    /**
     * 深拷贝
     */
    public static <T extends Serializable> List<T> deepCopy(List<T> src) {
        // A null source gives an empty list. Each element is cloned with ObjectUtils.deepClone.
        if (src == null) {
            return new ArrayList<>();
        }
        List<T> dest = new ArrayList<>(src.size());
        for (T srcData : src) {
            dest.add(ObjectUtils.deepClone(srcData));
        }
        return dest;
    }


    public static <V> boolean addListNotNullValue(List<V> entity, V data) {
        // Adds only when both the list and the value are non-null, returning whether add reported
        // a change.
        if (entity != null && data != null)
            return entity.add(data);
        return false;
    }

    @NonNull
    public static <T> Collection<T> union(@NonNull Collection<T> collection1, @NonNull Collection<T> collection2) {
        // The result is a new HashSet, so duplicates collapse and order is not kept.
        Set<T> result = new HashSet<>(collection1.size() + collection2.size());
        result.addAll(collection1);
        result.addAll(collection2);
        return result;
    }

    @NonNull
    public static <T> Collection<T> except(@NonNull Collection<T> collection1, @NonNull Collection<T> collection2) {
        // Collects elements of collection1 not contained in collection2, deduplicated into a
        // HashSet.
        Set<T> result = new HashSet<>();
        for (T t : collection1) {
            if (!collection2.contains(t)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * A predicate whose Boolean result the helpers above auto-unbox, so it must not return null.
     */
    public interface Condition<T> extends DataTransfer<Boolean, T> {
    }

    /**
     * Single-method mapping from T to R, so a lambda can implement it.
     */
    public interface DataTransfer<R, T> {
        R transfer(T data);
    }
}
