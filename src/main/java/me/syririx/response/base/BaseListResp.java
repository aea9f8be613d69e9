package me.syririx.response.base;

import java.util.List;

/**
 * Resp对象的根节点，所有的响应结构，都需要继承于这两个类：
 * 如果只返回一个实体的，需要继承{@link BaseResp},
 * 如果返回一个List<T>的，需要继承{@link BaseListResp}
 */
public class BaseListResp<T> extends BaseResp<List<T>> {
}
