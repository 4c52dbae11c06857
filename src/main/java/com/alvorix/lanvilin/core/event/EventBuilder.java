/*
 * Turns an interface annotated with Event into a working event logger by wrapping it in a dynamic
 * proxy that sends each call to an EventEndPoint. The annotation's value becomes the one event
 * name shared by every method of that interface. Each call must pass a Context first. An Action
 * annotation on the method and Property annotations on later parameters become named parameters;
 * without them the bare event is logged.
 */
package com.alvorix.lanvilin.core.event;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class EventBuilder {

    private final static EventEndPoint DEFAULT_ENDPOINT = new DefaultEventEndPoint();

    @SuppressWarnings("unchecked")
    public static <T> T createEvent(Class<T> clazz) {
        return createEvent(clazz, DEFAULT_ENDPOINT);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createEvent(Class<T> clazz, EventEndPoint endPoint) {
        final Event annotation = clazz.getAnnotation(Event.class);
        if (annotation == null) {
            // Rejected up front, so a missing annotation fails when the logger is created rather
            // than on the first call.
            throw new IllegalArgumentException(clazz.getName() + " must be annotated with "+Event.class.getName());
        }
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new EventHandler(annotation.value(), endPoint));
    }

    private static class EventHandler implements InvocationHandler {

        /**
         * Key under which the method's Action value is sent, always as the first pair.
         */
        private final static String ACTION = "Action";

        private String eventName;
        private EventEndPoint endPoint;

        public EventHandler(String eventName, EventEndPoint endPoint) {
            this.eventName = eventName;
            this.endPoint = endPoint;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            final Class[] parameterTypes = method.getParameterTypes();
            // isAssignableFrom lets a first parameter declared as Context, or as any supertype of
            // it, pass this check. Methods with no parameters fail here, and that includes
            // toString and hashCode called on the proxy.
            if (parameterTypes.length == 0 || !parameterTypes[0].isAssignableFrom(Context.class)) {
                throw new RuntimeException("First parameter must be Context in "+proxy.getClass()+"#"+method.getName());

            }

            Action action = method.getAnnotation(Action.class);

            // Only a method with just the Context and no Action takes the bare path. A method with
            // extra parameters goes to the parameter path even if none of them carries Property,
            // and then sends an empty array.
            if (parameterTypes.length == 1 && action == null) {
                endPoint.logEvent((Context)args[0], eventName);
            } else {
                List<Pair<String, Object>> params = new ArrayList<>();

                if (action != null) {
                    params.add(new Pair<>(ACTION, action.value()));
                }

                final Annotation[][] annotations = method.getParameterAnnotations();
                // The loop starts at 1 to skip the Context. Only the first Property on a parameter
                // is used, because the labelled continue moves on to the next parameter.
                // Parameters without Property are left out.
                PARAM: for (int i = 1; i < annotations.length; i++) {
                    Annotation[] ann = annotations[i];
                    for (Annotation a: ann) {
                        if (a.annotationType() == Property.class) {
                            Property p = (Property)a;
                            // PropertyAdapter itself as the adapter means no conversion, so the
                            // raw argument is sent.
                            if (p.adapter() == PropertyAdapter.class) {
                                params.add(new Pair<String, Object>(p.value(), args[i]));
                            } else {
                                // Any other adapter class is built by reflection on every call, so
                                // it needs an accessible no-argument constructor.
                                PropertyAdapter value = p.adapter().newInstance();
                                params.add(new Pair<>(p.value(), value.convert(args[i])));
                            }
                            continue PARAM;
                        }
                    }
                }

                // The list is copied into an array for the varargs call, keeping its order. For
                // example, an Action of "tap" plus two Property parameters gives three pairs:
                // Action, then the properties in parameter order.
                Pair<String, Object>[] p = new Pair[params.size()];
                for (int i = 0; i < params.size(); i++) {
                    p[i] = params.get(i);
                }
                endPoint.logEvent((Context) args[0], eventName, p);
            }

            // Every proxy method returns null. Methods should therefore be void, because a
            // primitive return type would fail when null is unboxed.
            return null;
        }

    }

}
