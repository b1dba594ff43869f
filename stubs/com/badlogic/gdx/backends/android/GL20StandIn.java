// Stand-in for the device's OpenGL ES 2.0 renderer: hands out handles, reports shaders as built, counts draw calls, draws nothing.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class GL20StandIn implements InvocationHandler {

    /** glDrawElements and glDrawArrays calls so far, in this process. */
    public static int drawCalls;

    private int lastHandle;

    /** A GL20 whose every call lands in invoke below. */
    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new GL20StandIn());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glDrawElements":
            case "glDrawArrays":
                drawCalls++;
                return null;
            case "glGenTexture":
            case "glGenBuffer":
            case "glGenFramebuffer":
            case "glGenRenderbuffer":
            case "glCreateShader":
            case "glCreateProgram":
                return ++lastHandle;
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers":
                // (count, IntBuffer): a new handle in each slot
                IntBuffer handles = (IntBuffer) args[1];
                for (int i = 0; i < (int) args[0]; i++) handles.put(handles.position() + i, ++lastHandle);
                return null;
            case "glGetShaderiv":
            case "glGetProgramiv":
                // (object, pname, IntBuffer): shaders compile and programs link
                int pname = (int) args[1];
                // Only compile and link status are written, and always as success, where a real
                // driver reports failures and fills in other queries too.
                if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ((IntBuffer) args[2]).put(0, 1);
                return null;
        }
        // Any other call returns 0, false, an empty string or null, where a real driver gives
        // actual state.
        Class<?> type = method.getReturnType();
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == String.class) return "";
        return null;
    }
}
