/*
 * Reads the saved client version record from the app's files directory and parses it with Gson.
 */
package me.dordalio.xianjiandashi.instance;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import me.dordalio.xianjiandashi.Const.ConstantValue;
import me.dordalio.xianjiandashi.bean.Client_Version_model;

/**
 * 本地保存的客户端版本信息（XianJian/client_json.txt，启动页拷贝或写入）
 */
public class Client_Version_Dao_Instance {

	/**
	 * @return 保存的记录，读取失败为null
	 */
	public static Client_Version_model getInstance(Context context) {
		try {
			InputStream is = new FileInputStream(context.getFilesDir() + "/" + ConstantValue.CLIENT_SAVE_DIR);
			ByteArrayOutputStream bus = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bus.write(buf, 0, len);
			}
			is.close();
			return new Gson().fromJson(new String(bus.toByteArray(), "utf-8"), Client_Version_model.class);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
