/*
 * Raw Predicate over Course objects that passes only those priced above zero; any non-Course
 * element throws ClassCastException.
 */
package com.valmerix.activity;

import com.valmerix.datamodels.Course;

import java.util.function.Predicate;

public final class CoursePaidPredicate implements Predicate {
    @Override
    public final boolean test(Object value) {
        Course course = (Course) value;
        return course.getPrice() > 0;
    }
}
