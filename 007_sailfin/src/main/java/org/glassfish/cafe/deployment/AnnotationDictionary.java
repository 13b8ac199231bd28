package org.glassfish.cafe.deployment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bean methods of the deployed modules that carry an event annotation, by module name, bean
 * class name and annotation type: the methods an event of that type is delivered to.
 */
public class AnnotationDictionary {

    private static final AnnotationDictionary dictionary = new AnnotationDictionary();

    private final Map<String, List<Method>> methods = new ConcurrentHashMap<String, List<Method>>();

    public static AnnotationDictionary get() {
        return dictionary;
    }

    public void add(String moduleName, String beanClassName, Class<? extends Annotation> annotationType,
            Method method) {
        methods.computeIfAbsent(key(moduleName, beanClassName, annotationType),
                k -> new CopyOnWriteArrayList<Method>()).add(method);
    }

    public List<Method> getMethods(String moduleName, String beanClassName,
            Class<? extends Annotation> annotationType) {
        List<Method> found = methods.get(key(moduleName, beanClassName, annotationType));
        return found == null ? Collections.<Method>emptyList() : found;
    }

    private static String key(String moduleName, String beanClassName, Class<? extends Annotation> annotationType) {
        return moduleName + "/" + beanClassName + "/" + annotationType.getName();
    }
}
