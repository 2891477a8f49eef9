/*
 * Produces one value per kind tag, rebuilt on each invoke call. Some kinds return fixed objects or
 * properties, some build fresh instances, and several return null. Others reach methods, classes
 * or system properties by reflection and fall back to null or -1 when the lookup fails. Five kinds
 * only throw IllegalStateException.
 */
package app.bridge

import android.os.Build
import android.view.MotionEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.window.extensions.layout.WindowLayoutComponent
import com.facebook.react.uimanager.JSPointerDispatcher
import com.facebook.react.uimanager.events.EventDispatcher
import java.lang.reflect.Method
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

// Several lazy value factories share this class; the kind tag picks the value produced.
internal class LazyFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return DefaultIndication
            }
            1 -> {
                // Kinds 1, 2, 6, 8, 12 and 19 allocate a new object on every call, unlike kind 0,
                // which returns the same object each time.
                return DefaultHolder()
            }
            2 -> {
                return ValueHolder(0)
            }
            3 -> {
                return D0.a_2.a
            }
            4 -> {
                // Kinds 4, 7, 13, 14, 21 and 23 yield null, so callers must accept null as a
                // normal result.
                return null
            }
            5 -> {
                return Zd.v_2.a
            }
            6 -> {
                return F0.f_2(LinkedHashMap<Any, Any?>())
            }
            7 -> {
                return null
            }
            8 -> {
                return SecureRandom()
            }
            9 -> {
                return Unit
            }
            10 -> {
                return true
            }
            11 -> {
                // Newer versions take an extra boolean; fall back to the two-argument form.
                return run {
                        // getMethod finds public methods only; the three-parameter signature wins
                        // when both exist, null results when neither does, and exceptions other
                        // than NoSuchMethodException still propagate.
                        try {
                            val cand = arrayOf(MotionEvent::class.java, EventDispatcher::class.java, java.lang.Boolean.TYPE)
                            val method: Method = JSPointerDispatcher::class.java.getMethod("handleMotionEvent", *cand)
                            method
                        } catch (e: NoSuchMethodException) {
                            try {
                                val cand = arrayOf(MotionEvent::class.java, EventDispatcher::class.java)
                                val method: Method = JSPointerDispatcher::class.java.getMethod("handleMotionEvent", *cand)
                                method
                            } catch (e2: NoSuchMethodException) {
                                null
                            }
                        }
                    }
            }
            12 -> {
                return SecureRandom()
            }
            13 -> {
                return null
            }
            14 -> {
                return null
            }
            15 -> {
                // Picks the window layout backend matching the vendor API level.
                return try {
                    // Any Throwable gives null, as does a missing class loader or component.
                    // Levels are tested from highest down, so level 7 takes the level >= 6 branch,
                    // and level 0 or below reaches the else branch.
                    val classLoader = H4.g_2::class.java.classLoader
                    var backend: Any? = null
                    if (classLoader != null) {
                        val provider = H4.e_2(classLoader, F4.f_2(classLoader, 0))
                        val component: WindowLayoutComponent? = provider.a()
                        if (component != null) {
                            val adapter = F4.f_2(classLoader, 0)
                            val level = F4.g_2.a()
                            backend = when {
                                level >= 9 -> J4.f_2(component, adapter)
                                level >= 6 -> J4.e_2(component, adapter)
                                level >= 2 -> J4.d_2(component, adapter)
                                level == 1 -> J4.c_2(component, adapter)
                                else -> J4.a_2()
                            }
                        }
                    }
                    backend
                } catch (t: Throwable) {
                    null
                }
            }
            16 -> {
                // Kinds 16, 17, 20, 27 and 28 never return; reaching them always throws.
                throw IllegalStateException("CT type can't be obtain as KType")
            }
            17 -> {
                throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            }
            18 -> {
                return run {
                        try {
                            // Only Exception subclasses are caught, so a missing class gives null,
                            // while Errors raised while loading or initializing the class still
                            // propagate.
                            Class.forName("com.swmansion.enriched.markdown.views.MathContainerView")
                        } catch (e: Exception) {
                            null
                        }
                    }
            }
            19 -> {
                return run {
                    // The literal Z is only accurate because the zone is forced to GMT; the US
                    // locale keeps digits in ASCII form.
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    formatter.timeZone = TimeZone.getTimeZone("GMT")
                    formatter
                }
            }
            20 -> {
                throw IllegalStateException("Star projection doesn't have type")
            }
            21 -> {
                return null
            }
            22 -> {
                return SolidColor(Color(1308617531))
            }
            23 -> {
                return null
            }
            24 -> {
                // Kinds 24 and 25 make the identical call.
                return I1.j_2(0L)
            }
            25 -> {
                return I1.j_2(0L)
            }
            26 -> {
                // Reads the texture allocation limit, never going below 100 MiB; -1 when unavailable.
                return if (Build.VERSION.SDK_INT >= 29) {
                    run {
                        try {
                            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                            val getIntMethod = systemPropertiesClass.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                            getIntMethod.isAccessible = true

                            // getInt is static, so invoke takes a null receiver; an absent
                            // property returns the 104857600 default, a reported 64 MiB is raised
                            // to 104857600, and 200 MiB is kept unchanged.
                            val readMax = getIntMethod.invoke(null, "ro.hwui.max_texture_allocation_size", 1048576 * 100) as Int
                            if (readMax >= 1048576 * 100) readMax else 1048576 * 100
                        } catch (_: Throwable) { -1 }
                    }
                } else {
                    -1
                }
            }
            27 -> {
                throw IllegalStateException("KType is not available for introspected properties, should not be accessed")
            }
            28 -> {
                throw IllegalStateException("KType is not available for introspected properties, should not be accessed")
            }
            else -> {
                // Any kind outside 0 through 28 lands here rather than failing.
                return Yf.E_2.b
            }
        }
    }
}
