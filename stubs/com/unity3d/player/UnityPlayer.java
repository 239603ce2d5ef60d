// Stand-in for Unity's player (Unity can't run here): only the call that the plug-in makes.
package com.unity3d.player;

public class UnityPlayer {
    /** Writes one line naming the game object, the method and the message. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
