package com.daldara.game.common.code;

/**
 * 将对象编码为{@link String}格式的{@link Coder}
 */
public interface StringCoder<I, C> extends Coder<I, C, String> {

    /**
     * 将对象转换成相应的{@link String}格式
     */
    public String encode(I map, C config);

    /**
     * 分析{@link String}，转换成相应的对象
     */
    public I decode(String request, C config);

}
