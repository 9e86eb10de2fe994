/*
 * Shows one radio button per supported language with the saved default pre-checked. On OK it saves
 * the chosen code, applies it and closes. currentIdx links the two callbacks: onCheckedChanged
 * sets it from the checked button's position, and onClick reads the code at that index. This
 * relies on buttons being added in the same order as the languages array.
 */
package com.lanrero.androidtools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.tiltViewUtility.R;

public class LanguageSelectActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	RadioGroup radioGroup;
	Button okBtn;
	private LanguageObj[] languages;
	/**
	 * Stays 0 (the first language) when the saved code matches no entry.
	 */
	private int currentIdx=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languages=new LanguageObj[]{
				new LanguageObj(getString(R.string.lang_zhTW),"zhTW"),
				new LanguageObj(getString(R.string.lang_zhCN),"zhCN"),
				new LanguageObj("English","en")};
		String defLang= PreferedPropsManager.getDefaultLanguage(this);
		setContentView(R.layout.single_select_list);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		okBtn = (Button) findViewById(R.id.okBtn);
		for(int i=0;i<languages.length;i++){
			String lang = languages[i].name;
			RadioButton rb = createButton(lang,false);
			if(languages[i].code.equals(defLang)){
				currentIdx=i;
				rb.setChecked(true);
			}
		}
		// Attached after the loop, so the preselected index comes from the loop rather than from
		// this callback.
		radioGroup.setOnCheckedChangeListener(this);
		okBtn.setOnClickListener(this);
	}
	
	private RadioButton createButton(String text,boolean isCecked){
		RadioButton rb = new RadioButton(this);
		radioGroup.addView(rb);
		rb.setText(text);
		rb.setChecked(isCecked);
		return rb;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View radioButton = radioGroup.findViewById(checkedId);
	    // The child position equals the index into languages, because createButton adds the
	    // buttons in array order.
	    currentIdx = radioGroup.indexOfChild(radioButton); 
	}

	@Override
	public void onClick(View view) {
		String selLang = languages[currentIdx].code; 
		PreferedPropsManager.setDefaultLanguage(this,selLang);
		changeLanguage(selLang);
		finish();
	}
	/**
	 * Pairs a display name with the code saved in preferences.
	 */
	private class LanguageObj{
		public String name="";
		public String code="";
		public LanguageObj(String name,String code){
			this.name=name;
			this.code=code;
		}
	}
}
