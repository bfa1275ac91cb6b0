/*
 * Installs a Byte Buddy agent at most once per JVM, guarded by a synchronized flag. Its matcher
 * picks classes under io.lanrara. that implement a template not already reached through a
 * superclass, or that declare an @IdGenerator field. For each such class, transform makes passes
 * over one builder. It records the class's own field types and method signatures, adds each
 * template's holder fields whose names are still free, routes each matching default getter or
 * setter to its field, and last annotates the id fields with a column and identity generation.
 * notTransformed builds the error for a class that was loaded before the agent.
 */
package io.lanrara.common.transformer;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.MemberAttributeExtension;
import net.bytebuddy.description.annotation.AnnotationDescription;
import net.bytebuddy.description.field.FieldDescription;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.description.type.TypeDefinition;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.FieldAccessor;
import org.apache.commons.lang3.StringUtils;

import static net.bytebuddy.matcher.ElementMatchers.isInterface;
import static net.bytebuddy.matcher.ElementMatchers.nameStartsWith;
import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.not;
import static net.bytebuddy.matcher.ElementMatchers.takesArguments;

/**
 * Gives the platform's classes the state their template interfaces promise. The templates
 * (interfaces under io.lanrara.common.jpa.domain.template) declare their fields once, in a nested
 * class named Fields, and their accessors as default methods. When a class that implements a
 * template is loaded, the agent installed here adds the template's fields, with their annotations,
 * and implements the default accessors on them, leaving out the fields and methods the class
 * declares itself. It also maps each @IdGenerator field to a database-generated id column.
 */
public final class PlatformClassTransformHelper {

    /**
     * The trailing dot limits matches to this package and its subpackages, so a sibling package
     * such as templates does not count.
     */
    static final String TEMPLATE_PACKAGE = "io.lanrara.common.jpa.domain.template.";

    /**
     * Read and written only inside the synchronized initializer, so a second call returns without
     * attaching another agent.
     */
    private static boolean initialized;

    private PlatformClassTransformHelper() {
    }

    /**
     * Installs the agent; must run before any class that implements a template is loaded.
     */
    public static synchronized void initializeDefaultTransformedClasses() {
        if (initialized) {
            return;
        }
        // The ignore matcher keeps every class outside io.lanrara. away from the type matcher. The
        // listener reports errors only, on standard error, rather than throwing them.
        new AgentBuilder.Default()
            .ignore(not(nameStartsWith("io.lanrara.")))
            .with(AgentBuilder.Listener.StreamWriting.toSystemError().withErrorsOnly())
            .type(not(isInterface()).and(type -> !templates(type).isEmpty() || !idFields(type).isEmpty()))
            .transform((builder, type, classLoader, module, protectionDomain) -> transform(builder, type))
            .installOn(ByteBuddyAgent.install());
        // The flag is set only after installOn returns, so an exception during installation leaves
        // it false and a later call tries again.
        initialized = true;
    }

    /**
     * Default body of a template accessor, which the agent replaces.
     */
    public static <V> V notTransformed(Object self) {
        // The message names the concrete class of self, not the template, so the error points at
        // the class that was loaded too early.
        throw new IllegalStateException(self.getClass().getName() + " was loaded before "
            + "PlatformClassTransformHelper.initializeDefaultTransformedClasses()");
    }

    static DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription type) {
        // Described from the class files only: a class loaded while a class is being transformed
        // would itself be left untransformed.
        Map<String, TypeDescription> fieldTypes = new HashMap<>();
        // Holds every field the class will end up with, keyed by name with its erased type.
        // Template fields are added to it too, so a name the class or an earlier template already
        // has is never defined twice.
        for (FieldDescription field : type.getDeclaredFields()) {
            fieldTypes.put(field.getName(), field.getType().asErasure());
        }
        // Also gains each intercepted template accessor, so two templates declaring the same
        // accessor intercept it only once.
        Set<String> declaredMethods = new HashSet<>();
        for (MethodDescription method : type.getDeclaredMethods()) {
            declaredMethods.add(signature(method));
        }
        Set<TypeDescription> templates = templates(type);
        // templates is ordered depth first by interface declaration, so when two templates declare
        // a field of the same name, the first one's type and annotations win.
        for (TypeDescription template : templates) {
            // The filter compares binary names, so only the nested class called Fields counts,
            // e.g. EssentialEntity$Fields.
            for (TypeDescription holder : template.getDeclaredTypes().filter(named(template.getName() + "$Fields"))) {
                for (FieldDescription field : holder.getDeclaredFields()) {
                    // putIfAbsent returns null only when the name was free, checking and reserving
                    // it in one step. The annotations on the holder field are copied onto the new
                    // protected field.
                    if (fieldTypes.putIfAbsent(field.getName(), field.getType().asErasure()) == null) {
                        builder = builder.defineField(field.getName(), field.getType(), Visibility.PROTECTED)
                            .annotateField(field.getDeclaredAnnotations());
                    }
                }
            }
        }
        // Runs after every field is added, so an accessor in one template can map onto a field
        // that another template supplied.
        for (TypeDescription template : templates) {
            for (MethodDescription method : template.getDeclaredMethods()) {
                String field = accessedField(method, fieldTypes);
                // add returns false when the class, or an earlier template, already has this name
                // and erased parameter list, so the class's own accessors are never replaced.
                if (field != null && declaredMethods.add(signature(method))) {
                    // FieldAccessor turns a no-argument method into a read of the field and a
                    // one-argument void method into a write of it.
                    builder = builder.method(named(method.getName()).and(takesArguments(method.getParameters().asTypeList().asErasures())))
                        .intercept(FieldAccessor.ofField(field));
                }
            }
        }
        for (FieldDescription field : idFields(type)) {
            AnnotationDescription generator = field.getDeclaredAnnotations().ofType(IdGenerator.class);
            String column = generator.getValue("columnName").resolve(String.class);
            // An empty columnName derives the name from the table: @Table(name = "T_USER") gives
            // USER + _ID = USER_ID, and a table name without the T_ prefix is used whole. This
            // path needs a @Table annotation on the class.
            if (column.isEmpty()) {
                String table = type.getDeclaredAnnotations().ofType(Table.class).getValue("name").resolve(String.class);
                column = StringUtils.removeStart(table, "T_") + "_ID";
            }
            // MemberAttributeExtension adds the annotations to the existing field without
            // redefining it.
            builder = builder.visit(new MemberAttributeExtension.ForField()
                .annotate(AnnotationDescription.Builder.ofType(Column.class).define("name", column).build(),
                          AnnotationDescription.Builder.ofType(GeneratedValue.class).define("strategy", GenerationType.IDENTITY).build())
                .on(named(field.getName())));
        }
        return builder;
    }

    private static String signature(MethodDescription method) {
        // Produces the name followed by the erased parameter type names, e.g.
        // setLoginName[java.lang.String]. Return types play no part.
        return method.getName() + method.getParameters().asTypeList().asErasures().stream().map(TypeDescription::getName).toList();
    }

    /**
     * The template field a default method reads or writes: getX / isX returning the field's type,
     * or setX taking it.
     */
    private static String accessedField(MethodDescription method, Map<String, TypeDescription> fieldTypes) {
        // Abstract template methods are skipped and left for the class to implement.
        if (!method.isDefaultMethod()) {
            return null;
        }
        String name = method.getName();
        String property;
        TypeDescription propertyType;
        if (method.getParameters().isEmpty() && (name.startsWith("get") || name.startsWith("is"))) {
            // isSeceded drops 2 characters and getSeceded drops 3, and both give the property
            // Seceded. A bare get gives an empty name that matches no field.
            property = name.substring(name.startsWith("is") ? 2 : 3);
            propertyType = method.getReturnType().asErasure();
        } else if (method.getParameters().size() == 1 && name.startsWith("set") && method.getReturnType().represents(void.class)) {
            property = name.substring(3);
            propertyType = method.getParameters().get(0).getType().asErasure();
        } else {
            return null;
        }
        String field = StringUtils.uncapitalize(property);
        // Erased types must match exactly: getLoginName returning String maps to loginName only if
        // that field is a String, and a Boolean getter does not match a primitive boolean field.
        return propertyType.equals(fieldTypes.get(field)) ? field : null;
    }

    /**
     * The templates a class implements that its superclasses do not already implement.
     */
    static Set<TypeDescription> templates(TypeDescription type) {
        // Collects the templates reached from the class, then those reached from every superclass,
        // and removes the second set. A subclass of User that repeats implements EssentialEntity
        // therefore gets no second copy of its fields.
        Set<TypeDescription> templates = new LinkedHashSet<>();
        collectTemplates(type, templates);
        Set<TypeDescription> inherited = new HashSet<>();
        // getSuperClass is null past java.lang.Object, which ends the walk.
        for (TypeDefinition superClass = type.getSuperClass(); superClass != null; superClass = superClass.getSuperClass()) {
            collectTemplates(superClass.asErasure(), inherited);
        }
        templates.removeAll(inherited);
        return templates;
    }

    private static void collectTemplates(TypeDescription type, Set<TypeDescription> templates) {
        // Recurses into every interface, templates or not, so a template reached only through a
        // superinterface is still found. The set drops repeats.
        for (TypeDescription anInterface : type.getInterfaces().asErasures()) {
            if (anInterface.getName().startsWith(TEMPLATE_PACKAGE)) {
                templates.add(anInterface);
            }
            collectTemplates(anInterface, templates);
        }
    }

    private static Set<FieldDescription> idFields(TypeDescription type) {
        Set<FieldDescription> fields = new LinkedHashSet<>();
        for (FieldDescription field : type.getDeclaredFields()) {
            if (field.getDeclaredAnnotations().isAnnotationPresent(IdGenerator.class)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
