package me.syririx.response.base;

import java.io.Serializable;

/**
 * Resp对象的根节点，所有的响应结构，都需要继承于这两个类：
 * 如果只返回一个实体的，需要继承{@link BaseResp},
 * 如果返回一个List<T>的，需要继承{@link BaseListResp}
 *
 * {
 * "success": true|false,
 * "code": 错误吗,
 * "message": 错误提示文字,
 * "data": 实际返回数据
 * }
 */
public class BaseResp<T> implements Serializable {

    public boolean success;
    public int code;
    public String message;
    public int max_page;
    public me.syririx.model.Error error;
    /**
     * Java serialization of a whole response also needs T to be Serializable, or writing it
     * throws.
     */
    public T data;
}
