/*
 * Wraps plain beans in BaseHomeRvBean with an integer type code, which the item delegates'
 * isForViewType checks to choose a layout.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.fragment.home.bean.BaseHomeRvBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.zentatix.fragment.home.delagate
 * 转换数据工具类
 */
public class SwitchDataUtils {

    /**
     * 将数据转成BaseRvBean
     */
    public static <T> BaseHomeRvBean<T> switchData(T bean, int type) {
        BaseHomeRvBean<T> baseHomeRvBean = new BaseHomeRvBean<>();
        baseHomeRvBean.setData(bean);
        baseHomeRvBean.setType(type);
        return baseHomeRvBean;
    }


    /**
     * Each element becomes its own row, in list order. An empty list gives an empty result, and a
     * null list throws NullPointerException in the loop.
     */
    public static <T> List<BaseHomeRvBean> switchDatas(List<T> beans, int type) {
        List<BaseHomeRvBean> baseDatas = new ArrayList<>();
        for (T bean : beans) {
            baseDatas.add(switchData(bean, type));
        }
        return baseDatas;
    }
}
