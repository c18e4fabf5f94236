package gl;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the device's OpenGL ES renderer on the test host: one Proxy that is both libGDX's
 * GL20 and khronos GL10 (the renderer callbacks' argument). Draws nothing; hands out ids from
 * glGen and glCreate (never 0) and reports shader compile and program link success. Only the
 * test runner installs it (graphics.setGL20 before onSurfaceCreated); the app never refers to it.
 */
public final class GlStub {
    private GlStub() {
    }

    public static Object create() {
        AtomicInteger ids = new AtomicInteger(1);
        return Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class},
                (proxy, m, a) -> {
                    String n = m.getName();
                    switch (n) {
                        case "glGetString": {
                            int p = (Integer) a[0];
                            if (p == GL20.GL_VERSION) return "OpenGL ES 2.0 stub";
                            if (p == GL20.GL_SHADING_LANGUAGE_VERSION) return "OpenGL ES GLSL ES 1.00";
                            if (p == GL20.GL_EXTENSIONS) return "";
                            return "stub";
                        }
                        case "glGetShaderiv":
                        case "glGetProgramiv": { // COMPILE_STATUS / LINK_STATUS -> GL_TRUE, others 0
                            int p = (Integer) a[1];
                            ((IntBuffer) a[2]).put(0, p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                        }
                        case "glGetIntegerv": {
                            int p = (Integer) a[0];
                            ((IntBuffer) a[1]).put(0, p == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                            return null;
                        }
                        case "glCheckFramebufferStatus":
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        case "toString":
                            return "GlStub";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == a[0];
                        default:
                    }
                    if (n.startsWith("glGen") || n.startsWith("glCreate")) {
                        // One counter serves all object kinds, so ids never repeat between kinds
                        // as GL's can.
                        if (m.getReturnType() == int.class) return ids.getAndIncrement(); // glGenTexture(), glCreateShader(..)
                        for (Object o : a) {
                            if (o instanceof IntBuffer) { // glGenTextures(n, IntBuffer)
                                IntBuffer b = (IntBuffer) o;
                                for (int i = b.position(); i < b.limit(); i++) b.put(i, ids.getAndIncrement());
                            }
                        }
                        return null;
                    }
                    Class<?> r = m.getReturnType();
                    if (r == String.class) return "";
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == float.class) return 0f;
                    if (r == long.class) return 0L;
                    return null;
                });
    }
}
