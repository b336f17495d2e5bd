// Stand-in for xUtils 2's @Transient (com.lidroid.xutils), which no registry serves: marks an entity field
// that is no column (DbUtils.findAll fills only @Id / @Column fields).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
