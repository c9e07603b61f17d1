package com.solvilix.biz.message.center.helper;

import java.util.LinkedList;

/**
 * List that ignores an add when the value is already present, so each entry appears at most once.
 */
class SwipeHelper$1 extends LinkedList<Integer>{
    SwipeHelper this$0;
    SwipeHelper$1(SwipeHelper helper){
    }

    public boolean add(Integer value){
        return !this.contains(value)&&super.add(value);
    }
}
