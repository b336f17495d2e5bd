// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), which no registry serves: fills @ViewInject
// fields from the activity's content view and binds @OnClick / @OnItemClick methods as listeners.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(final Activity activity) {
		Class<?> type = activity.getClass();
		for (Field field : type.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				field.setAccessible(true);
				try {
					// Unlike xUtils 2, which skips a view it cannot find and only logs a failed
					// assignment, this stub stores null for a missing id and throws when the field
					// cannot be set.
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		for (final Method method : type.getDeclaredMethods()) {
			method.setAccessible(true);
			OnClick click = method.getAnnotation(OnClick.class);
			if (click != null) {
				for (int id : click.value()) {
					activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							call(method, activity, v);
						}
					});
				}
			}
			OnItemClick itemClick = method.getAnnotation(OnItemClick.class);
			if (itemClick != null) {
				((AdapterView<?>) activity.findViewById(itemClick.value()))
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								call(method, activity, parent, view, position, id);
							}
						});
			}
		}
	}

	private static void call(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
