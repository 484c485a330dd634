/*
 * Stack over a LinkedList whose first element is the top. push adds to the front, and peek and pop
 * read the front, returning null instead of throwing when the stack is empty.
 */
package com.kw13.lib.utils.buried;

import java.util.LinkedList;

public class ListStack<T> {
    public final LinkedList<T> list;

    public ListStack() {
        super();
        this.list = new LinkedList<T>();
    }

    public LinkedList<T> getList() {
        return list;
    }

    public void push(T object) {
        this.list.push(object);
    }

    public T peek() {
        if (this.isEmpty()) return null;
        else return this.list.getFirst();
    }

    public T pop() {
        if (this.isEmpty()) return null;
        else return this.list.removeFirst();
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    public void clear() {
        this.list.clear();
    }
}
