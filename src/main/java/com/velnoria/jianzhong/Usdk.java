/*
 * Bridge to the Unity side, handed in through SetUsdk. The game implements it (an AndroidJavaProxy
 * on the C# side); every result goes back through it as an EventsKey ordinal.
 */
package com.velnoria.jianzhong;

public interface Usdk {

    void Send2UnityEmpty(int key);

    void Send2UnityTwo(int key, String first, String second);
}
