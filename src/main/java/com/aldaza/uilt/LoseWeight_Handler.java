/*
 * Collects LoseWeight entries from the children of the one element whose name attribute equals
 * dirname. startElement starts counting nesting depth at that element and builds a LoseWeight from
 * the attributes of a depth-2 child. endElement lowers the depth and appends the built object when
 * a resource element closes back at depth 1. It stops reading once depth returns to 0. Results go
 * into the list passed to the constructor.
 */
package com.aldaza.uilt;

import com.aldaza.Bean.LoseWeight;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoseWeight_Handler extends DefaultHandler {//SAX解析处理器，读取指定目录下的资源
	private List<LoseWeight> loseWeightInfo;//用于保存所读取目录内的一系列资源
	private LoseWeight loseWeight;//新建要保存的对象
	private String dirname=null;
	private String tagName=null;//记录要解析的标签
	/**
	 * Depth is 1 at the matching directory element and 2 at its direct children; it only changes
	 * while addDataState is true.
	 */
	private int addDataCount=0;//计数器，记录目标目录内的嵌套层级
	private boolean setDataState=false;//当前资源对象是否已创建
	private boolean addDataState=false;//是否正在计数
	private boolean startRead=false;//开始读取的标示符
	public LoseWeight_Handler(List<LoseWeight> loseWeightInfo,String dirname){//构造时传入集合和目录名
		this.loseWeightInfo=loseWeightInfo;
		this.dirname=dirname;
	}
	public LoseWeight getLoseWeight(){//返回资源的对象
		return loseWeight;
	}
	public List<LoseWeight> getLoseWeightInfo(){//返回List<LoseWeight> loseWeightInfo集合对象
		return loseWeightInfo;
	}
	public void setLoseWeightInfo(List<LoseWeight> loseWeightInfo){//接收传入的List<LoseWeight> loseWeightInfo集合
		this.loseWeightInfo=loseWeightInfo;
	}
	public void setLoseWeight(LoseWeight loseWeight){
		this.loseWeight=loseWeight;
	}
	public void characters(char[] ch,int start,int length) throws SAXException{
		// Text inside a name element also appends the current object, separately from the append
		// in endElement.
		if(tagName.equals("name")){//此处判断资源标签
			loseWeightInfo.add(loseWeight);
		}


		
		
	}
	public void endDocument() throws SAXException{}//XML文档结束事件			
	public void endElement(String uri,String localName,String name)throws SAXException {//每当解析完一个元素后即调用endElement方法，该方法读到结束标记
		if(addDataState==true){
			addDataCount--;
		}		
		// Example: for <dir name=X><resource .../></dir>, depth is 1 at dir and 2 at resource.
		// Closing resource brings it back to 1, so the object is appended. Closing dir brings it
		// to 0 and reading stops.
		if(addDataCount==1){
			if(localName.equals("resource")){
				loseWeightInfo.add(loseWeight);
				setDataState=false;
			}
			
		}else if(addDataCount==0){
			startRead=false;
			addDataState=false;
			endDocument();
			
		}
		// Reset so characters() no longer matches a tag that has already closed.
		tagName="";

	}
	public void startDocument()throws SAXException{
		super.startDocument();
	}//XML文档开始事件
	public void startElement(String uri,String localName,String name,Attributes attributes)throws SAXException {//读到开始标记时便触发startElement方法
		this.tagName=localName;
		//获取name属性
		String temp=attributes.getValue("name");
		
			
		if(dirname.equals(temp)){//判断是否为要读取的目录
					addDataCount++;
					startRead=true;
					addDataState=true;
		}else {
			if(startRead){
				if(addDataState==true){
					addDataCount++;
				}
				// setDataState keeps a second depth-2 element from replacing the object before the
				// previous one has been appended and the flag cleared.
				if(addDataCount==2&&setDataState!=true){
					//为组建对象赋值
					loseWeight=new LoseWeight();
					
					loseWeight.setName(attributes.getValue("name"));
					loseWeight.setFile(attributes.getValue("file"));
					loseWeight.setTagname(attributes.getValue("tagname"));
					loseWeight.setImg(attributes.getValue("img"));
					
					
					setDataState=true;								
				}	
			}		
		}		
	}
}
