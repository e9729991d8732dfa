package com.iflytek.cloud;

/**
 * @ClassName: EmptyHolder
 */
class EmptyHolder {
}
