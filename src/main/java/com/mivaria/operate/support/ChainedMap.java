package com.mivaria.operate.support;

import java.util.HashMap;

/**
 * Request parameters, handed to Request.body as they are.
 */
public class ChainedMap<K, V> extends HashMap<K, V> {
}
