package com.ju.lib.datacommunication.network.http.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Http_Header（请求头）
 * 传递一些媒体类型，压缩格式，编解码格式...
 * <p>
 * 不直接暴露底层实现，封装了一层，让上层使用的更加灵活
 */
public class HiHttpHeaders {

    // 键值数据对对象
    private static class NameValuePair {
        /***
         *  名字
         */
        final String mName;

        /**
         *  值
         */
        final String mValue;

        /**
         *  构造函数
         */
        NameValuePair(String name, String value) {
            this.mName = name;
            this.mValue = value;
        }

        /**
         *  判断两个对象是否相等
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof NameValuePair)) return false;
            NameValuePair other = (NameValuePair) obj;
            return stringEquals(other.mName, mName) && stringEquals(other.mValue, mValue);
        }

        /**
         *  比较两个值是否相等
         */
        private boolean stringEquals(String first, String second) {
            // 可能两个值都是空的
            return first == null ? second == null : first.equals(second);
        }
    }

    /**
     * Http_Header中所有的数据
     */
    private final List<NameValuePair> mHeaders;

    //***** 构造函数 *****//

    private HiHttpHeaders(Builder builder) {
        this.mHeaders = new ArrayList<>(builder.mHeaders);
    }

    /**
     *  Http_Header所有的数据，数量有多少？
     */
    public int size() {
        return mHeaders.size();
    }

    /**
     *  获取Http_Header中所有的键
     */
    public Set<String> getNames() {
        Set<String> result = new HashSet<>(mHeaders.size());
        for (NameValuePair header : mHeaders) {
            result.add(header.mName);
        }
        return result;
    }

    /**
     *  获取某个位置的键
     */
    public String getName(int position) {
        return mHeaders.get(position).mName;
    }

    /**
     *  根据键，获取对应的一组值，可能不只一个
     */
    public List<String> getValues(String name) {

        List<String> result = null;
        for (NameValuePair header : mHeaders) {
            if (header.mName.equalsIgnoreCase(name)) {
                if (result == null) result = new ArrayList<>(2);
                result.add(header.mValue);
            }
        }
        return result != null ? Collections.unmodifiableList(result) : Collections.<String>emptyList();
    }


    /**
     *  获取某个位置的值
     */
    public String getValue(int position) {
        return mHeaders.get(position).mValue;
    }

    /**
     *  获取指定键的值
     */
    public String get(String name) {
        for (NameValuePair header : mHeaders) {
            if (header.mName.equalsIgnoreCase(name)) {
                return header.mValue;
            }
        }
        return null;
    }

    /**
     *   判断两个Http_Header是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HiHttpHeaders)) return false;
        HiHttpHeaders headers = (HiHttpHeaders) obj;
        return mHeaders.equals(headers.mHeaders);
    }


    //***** Builder类 *****//
    // 相当于包一层，既保护HttpHeaders，又隐藏它
    public static final class Builder {

        /**
         *  Http_Header中所有的数据
         */
        private final List<NameValuePair> mHeaders = new ArrayList<>();


        /**
         *  创建一个HiHttpHeaders
         */
        public HiHttpHeaders build() {
            return new HiHttpHeaders(this);
        }

        /**
         *  构建器添加数据
         */
        public Builder add(String keyAndValue) {
            // name:value
            int index = keyAndValue.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + keyAndValue);
            }

            String name = keyAndValue.substring(0, index).trim();
            return add(name, keyAndValue.substring(index + 1));
        }

        /**
         *  构建器添加数据
         */
        public Builder add(String name, String value) {
            checkNameAndValue(name, value);
            mHeaders.add(new NameValuePair(name, value));
            return this;
        }

        /**
         *  检查键值对格式
         */
        private void checkNameAndValue(String name, String value) {
            // 格式匹配
            if (name == null) throw new NullPointerException("name == null");

            if (name.isEmpty()) throw new IllegalArgumentException("name is empty");


            int length = name.length();
            for (int i = 0; i < length; i++) {
                char c = name.charAt(i);
                if (c <= '\u0020' || c >= '\u007f') {
                    throw new IllegalArgumentException(String.format(
                            "Unexpected char %#04x at %d in header name: %s",
                            (int) c, i, name));
                }
            }

            if (value == null) {
                throw new NullPointerException("value == null");
            }

            // value
            length = value.length();
            for (int i = 0; i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001f' && c != '\u0009') || c >= '\u007f') {
                    throw new IllegalArgumentException(String.format(
                            "Unexpected char %#04x at %d in %s value: %s",
                            (int) c, i, name, value));
                }
            }
        }

        /**
         *  删除构建器中指定键的所有数据
         */
        public Builder removeAll(String name) {
            for (Iterator<NameValuePair> i = mHeaders.iterator(); i.hasNext(); ) {
                if (i.next().mName.equalsIgnoreCase(name)) {
                    i.remove();
                }
            }
            return this;
        }


        /**
         *  构建器设置键值对
         */
        // 先删除，再添加新的键值对
        public Builder set(String name, String value) {
            checkNameAndValue(name, value);
            removeAll(name);
            add(name, value);
            return this;
        }

    }


}
