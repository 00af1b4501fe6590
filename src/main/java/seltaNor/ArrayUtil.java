/*
 * Static helpers for String arrays. They insert at an index, either growing the array by one or
 * keeping its size and dropping the last element. They also remove the first match in place and
 * find an element's index. Insertion always builds a new array, while removal shifts the caller's
 * own array and leaves null in its last slot.
 */
package seltaNor;

import rentaRo.DebugLog;

public abstract class ArrayUtil {

    /**
     *
     * 向数组中的某个索引地方插入一个数据
     *
     * @param srcStr        原数组
     * @param position      索引:如果索引小于0或者大于等于原数组的长度，则返回一个未填充的新数组
     * @param dstStr        目标数据
     * @return 长度加一的新数组
     */
    public static String[] insertElement(final String[] srcStr, int position, String dstStr) {
        // The loop sets index only when position is a valid slot from 0 to length-1, so any other
        // position, including length itself, leaves index at -1.
        int index = -1;
        for (int i=0;i<srcStr.length;i++){
            if (i == position ){
                index=i;
                break;
            }
        }
        DebugLog.log("saveDataToXML==获取保存了用户计数insert "+index+srcStr.length);
        // When position is out of range, the returned array has length+1 but holds only nulls.
        // Example: {"a","b","c"} with position 1 and "x" copies "a", moves "c" to slot 3 and "b"
        // to slot 2, then writes "x" into slot 1, giving {"a","x","b","c"}.
        String[] ret = new String[srcStr.length+1];
        // 插入数据在index到srcStr.length之间
        if (index<0 || index>=srcStr.length){
            //插入数据超过长度返回
            return ret;
        }
        System.arraycopy(srcStr, 0, ret, 0, index);
        for (int i=srcStr.length-1;i>=index;i--){
            // index及之后的元素后移一位
            ret[i+1]=srcStr[i];
        }

        ret[index]=dstStr;
        return ret;
    }

    /**
     * 与insertElement相同，但保持数组长度不变，最后一个元素被移出
     */
    public static String[] insertElementKeepSize(final String[] srcStr, int position, String dstStr) {
        int index = -1;
        for (int i=0;i<srcStr.length;i++){
            if (i == position ){
                index=i;
                break;
            }
        }
        DebugLog.log("saveDataToXML==获取保存了用户计数insert "+index+srcStr.length);
        String[] ret = new String[srcStr.length];
        // 插入数据在index到srcStr.length之间
        if (index<0 || index>=srcStr.length){
            //插入数据超过长度返回
            return ret;
        }
        System.arraycopy(srcStr, 0, ret, 0, index);
        // Starting at length-2 means srcStr[length-1] is never copied, so the last element falls
        // off. Example: {"a","b","c"} with position 0 and "x" gives {"x","a","b"}.
        for (int i=srcStr.length-2;i>=index;i--){
            // index及之后的元素后移一位
            ret[i+1]=srcStr[i];
        }

        ret[index]=dstStr;
        return ret;
    }

    /**
     * <p>从一个数组中删除指定的元素</p>
     * 如果要删除的元素不存在则返回原数组
     *
     * @param arr 数组
     * @param ele 要删除的元素
     * @return 元素被删除后的数组
     */
    public static String[] removeElement(String arr[], String ele) {
        // Only the first match is removed. The array keeps its length and is changed in place, so
        // callers holding the same reference see the shift.
        int index = indexOf(arr, ele);//该元素的索引
        if (index != -1) {                    //如果该元素存在
            for (int i = index; i < arr.length - 1; i++) {        //下标为index及之后的所有元素向左移
                arr[i] = arr[i + 1];
            }
            arr[arr.length - 1] = null;        //数组最后一个元素赋为null
        } else {                            //如果要删除的元素不存在
            System.out.println("对不起，您删除的元素不存在！");
        }
        return arr;
    }

    /**
     * <p>获得一个元素在数组中的索引</p>
     * 如果元素不存在，则返回-1
     *
     * @param arr 数组
     * @param ele 要获取索引的元素
     * @return 索引值
     */
    public static int indexOf(String arr[], String ele) {
        int index = -1;
        for (int i = 0; i < arr.length; i++) {
            // Null slots are skipped. A null ele never matches because equals(null) returns false,
            // so the result is -1.
            if (arr[i] != null && arr[i].equals(ele)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
