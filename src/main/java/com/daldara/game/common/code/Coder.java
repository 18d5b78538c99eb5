package com.daldara.game.common.code;

/**
 * Coder可以对一个目标对象进行编码和解码
 *
 * @param <I>
 *            原始对象
 * @param <C>
 *            编码配置
 * @param <O>
 *            编码后对象
 */
public interface Coder<I, C, O> {

    /**
     * 对对象进行编码
     */
    public O encode(I content, C config);

    /**
     * 类似于{@link #encode(Object, Object)}，对编码后对象进行解码
     */
    public I decode(O encoded, C config);

}
