/*
 * JSP custom tag that writes a file-upload control, together with the inline script that drives
 * it, into the page and never renders its body. When isStart equals the YES constant ignoring
 * case, it emits hidden fields for the token URL and domain and configures a Qiniu.uploader with
 * chunked, auto-starting uploads. Each object key joins a prefix taken from the session, a
 * timestamp and the lowercased file extension. Otherwise it emits a plain file input wired to the
 * jQuery fileupload plugin, which posts to a URL read from a cookie. Attributes that name
 * JavaScript functions are printed as-is, as calls inside the generated event handlers.
 */
package com.bellalor.mgt.common.tag;

import com.bellalor.mgt.constant.Constants;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class QiNiuUpLoadTag extends TagSupport {
	
	private static final long serialVersionUID = -9047780366342461695L;
	
	/**
	 * Callback names, filters and css are written into the page exactly as given, so each must
	 * already be valid script or style text.
	 */
	private String callBackFuc; //回调函数名称	
	private String upBtnId;//上传按钮Id
	private int maxLimitSize;//限制大小
	private String preFunc;//上传前回调函数名
	private String cmpFunc;//上传完成回调函数
	private String errorFunc;//错误回调函数
	private String filters;//限制文件类型
	private String css;
	/**
	 * error, progressall and add are used only by the fileupload branch, where each is printed as
	 * a call taking (e, data).
	 */
	private String error;
	private String progressall;
	private String add;
	/**
	 * Pixel width of the file input; zero or less falls back to 75.
	 */
	private int width;
	/**
	 * A null value or anything other than the YES constant selects the fileupload branch.
	 */
	private String isStart;
	/**
	 * Key prefix used when the session holds no USERRESPATH attribute.
	 */
	private final String picTempDirOnSessionTimeout="oper/temp";
	
	public int doStartTag() throws JspException {
		
		try {
			String preffix = null;
			JspWriter out = pageContext.getOut();
			// The session's resource path becomes the start of every Qiniu object key; a value
			// that is not a String makes the cast throw, and the catch below turns that into a
			// JspException.
			Object obj =pageContext.getSession().getAttribute(Constants.USERRESPATH);
			if (obj != null)
				preffix = (String)obj;
			else
				preffix = picTempDirOnSessionTimeout;
			// Defaults are written back into the tag's fields, so they stay set if the container
			// reuses this tag instance; release() only calls super and leaves them in place.
			if(StringUtils.isEmpty(upBtnId)){
				upBtnId = "adv_upload";//默认按钮Id
			}
			if(maxLimitSize<=0){
				maxLimitSize = 20;//默认大小限制
			}
			if(width<=0){
				width = 75;//默认宽度
			}
			if(Constants.YES.equalsIgnoreCase(isStart)){
				String getTokenPath = Constants.QINIU_UPLOAD_TOKEN_PATH;
				// An oemHost session attribute replaces the configured token URL with that host
				// plus the token URI path.
				if(pageContext.getSession().getAttribute("oemHost")!=null){
					getTokenPath = (String)pageContext.getSession().getAttribute("oemHost") + Constants.QINIU_UPLOAD_TOKEN_URI_PATH;
				}
				out.println("<input type='hidden' id='uptoken_url' value='"+getTokenPath+"'>" );
				out.println("<input type='hidden' id='domain' value='"+Constants.QINIU_UPLOAD_DOMAIN+"'>" );
				out.println("<span style=\"background: url(res/images/main/bluebg1.png) no-repeat;color: #fff;font-size: 25px;cursor: pointer;\"></span>");
				// The style attribute is left open across several println calls, so the css text
				// lands inside it before the closing quote and id are printed.
				out.println("<input type=\"file\" class='button'  style=\"width:"+width+"px;");
				if(StringUtils.isNotEmpty(css)){
					out.println(css);
				}
				out.println("\" id='"+upBtnId+"'>");
				out.println("<script type=\"text/javascript\">");
				
				out.println("$(function() {");
				out.println("var uploader = Qiniu.uploader({");
				out.println("runtimes: 'html5,flash,html4',");
				out.println("browse_button: '"+upBtnId+"',");
				// The size is in megabytes; for example, the default 20 becomes '20mb'.
				out.println("max_file_size: '"+maxLimitSize+"mb',");
				out.println("flash_swf_url: 'qiniujs/Moxie.swf',");
				out.println("dragdrop: true,");
				out.println("chunk_size: '4mb',");
				out.println("uptoken_url: $('#uptoken_url').val(),");
				out.println("domain: $('#domain').val(),");
				out.println("auto_start: true,");
				out.println("get_new_uptoken: true,");
				// filters is inserted as a raw JavaScript expression, followed by a comma before
				// the init block.
				if(StringUtils.isNotEmpty(filters)){
					out.println("filters: "+filters+",");
				}
				
				out.println("init: {");
				out.println("'FilesAdded': function(up, files) {");
				out.println("},"); 
				out.println("'BeforeUpload': function(up, file) {");
				// The function name and its argument list go on consecutive lines with no
				// semicolon, and the script still reads them as one call, such as
				// checkFile(file,up).
				if(StringUtils.isNotEmpty(preFunc)){
					out.println(preFunc);//回调函数前参数过滤需自己过滤
					out.println("(file,up)");
				}
				out.println("},"); 
				out.println("'UploadProgress': function(up, file) {");
				// This call is always emitted, so the page must define a global UploadProgress
				// function.
				out.println("UploadProgress(file,up);");
				out.println("},"); 
				out.println("'UploadComplete': function() {");
				if(StringUtils.isNotEmpty(cmpFunc)){
					out.println(cmpFunc);
					out.println("()");
				}
				out.println("},"); 
				out.println("'FileUploaded': function(up, file, info) {");
				if(StringUtils.isNotEmpty(callBackFuc)){
					// info is the upload response text; the callback receives the parsed
					// response's key field along with the file.
					out.println("var res = $.parseJSON(info);");//触发回调函数参数过滤，获取返回实体参数，自己需要append在函数后触发
					out.println(callBackFuc);
					out.println("(res.key,file)");
				}
				out.println("},"); 
				out.println("'Error': function(up, err, errTip) {");
				if(StringUtils.isNotEmpty(errorFunc)){
					out.println(errorFunc);
					out.println("(errTip)");
				}
				out.println("},"); 
				// Builds the key as prefix, slash, millisecond timestamp and lowercased extension;
				// with prefix 'oper/temp', 'Photo.JPG' and time 1234 it gives
				// 'oper/temp/1234.jpg'. A name with no dot makes lastIndexOf return -1, which
				// substring treats as 0, so the whole lowercased name is appended, as in
				// 'oper/temp/1234readme'.
				out.println("'Key': function(up, file) { ");
				out.println("var date = new Date();");
				out.println("var fileName = date.getTime()");
				out.println("var index = file.name.lastIndexOf('.');");
				out.println("return '"+preffix+"/'+fileName+file.name.substring(index).toLowerCase();");
				out.println("}");
				out.println("}");
				out.println("});");
				
				out.println("uploader.bind('FileUploaded', function() {");
				out.println("});");
				
				// Adds or removes a 'draging' class on #container during drag events and cancels
				// default handling, so the browser does not process the dropped file itself.
				out.println("$('#container').on(");
				out.println("'dragenter',");
				out.println("function(e) {");
				out.println("e.preventDefault();");
				out.println("$('#container').addClass('draging');");
				out.println("e.stopPropagation();");
				out.println("}");
				out.println(").on('drop', function(e) {");
				out.println("e.preventDefault();");
				out.println("$('#container').removeClass('draging');");
				out.println("e.stopPropagation();");
				out.println("}).on('dragleave', function(e) {");
				out.println("e.preventDefault();");
				out.println("$('#container').removeClass('draging');");
				out.println("e.stopPropagation();");
				out.println("}).on('dragover', function(e) {");
				out.println("e.preventDefault();");
				out.println("$('#container').addClass('draging');");
				out.println("e.stopPropagation();");
				out.println("});");
				out.println("});");
				out.println("</script>");
			}else{
				// The fileupload branch names the input docFile and needs the page to provide
				// getCookieVal and a parent window with getVal, falling back to the orgcode cookie
				// when the parent gives no org id.
				out.println("<input type=\"file\" name=\"docFile\" id=\""+upBtnId+"\"  style=\"width:" + width + "px;");
				if(StringUtils.isNotEmpty(css)){
					out.println(css);
				}
				out.println("\">");
				out.println("<script type=\"text/javascript\">");
				out.println("$(function() {");
				out.println("var uploadUrl = getCookieVal('imageUpload');");
				out.println("var org_id = window.parent.getVal('org_id');");
				out.println("if(org_id == null || org_id ==\"\" || org_id ==undefined || org_id==\"undefined\") org_id = getCookieVal('orgcode');");
				out.println("$('#" + upBtnId + "').fileupload({");
				out.println("dataType : 'json',");
				out.println("url : uploadUrl,");
				out.println("formData : {");
				out.println("orgid : org_id");
				out.println("},");
				out.println("done : function(e, data) {");
				// The callback receives data.result.sj from the JSON response.
				if(StringUtils.isNotEmpty(callBackFuc)){
					out.println(callBackFuc);
					out.println("( data.result.sj)");
				}
				out.println("},");
				out.println("error : function(e, data) {");
				if(StringUtils.isNotEmpty(error)){
					out.println(error);
					out.println("(e, data);");
				}
				out.println("},");
									
				out.println("progressall: function (e, data) {");
				if(StringUtils.isNotEmpty(progressall)){
					out.println(progressall);
					out.println("(e, data);");
				}
				out.println("},");
				out.println ("add : function (e, data) {");
				if(StringUtils.isNotEmpty(add)){
					out.println(add + "(e, data);");
				}
				out.println("}");
				out.println("}); ");
				out.println("});");
				out.println("</script>");	
			}		
		} catch (Exception e) {
			// Any failure, including a write error or the session cast, surfaces as a JspException
			// carrying the original message.
			throw new JspException(e.getMessage());
		}
		// SKIP_BODY means the tag's body content is never evaluated.
		return (SKIP_BODY);
	}
	
	public int doEndTag() throws JspException {		
	 		 // EVAL_PAGE lets the rest of the JSP continue after the tag.
	 		 return super.EVAL_PAGE;		
	}
	
	@Override
	public void release() {
		super.release();	
	}

	public String getCallBackFuc() {
		return callBackFuc;
	}

	public void setCallBackFuc(String callBackFuc) {
		this.callBackFuc = callBackFuc;
	}

	public String getUpBtnId() {
		return upBtnId;
	}

	public void setUpBtnId(String upBtnId) {
		this.upBtnId = upBtnId;
	}

	public int getMaxLimitSize() {
		return maxLimitSize;
	}

	public void setMaxLimitSize(int maxLimitSize) {
		this.maxLimitSize = maxLimitSize;
	}

	public String getPreFunc() {
		return preFunc;
	}

	public void setPreFunc(String preFunc) {
		this.preFunc = preFunc;
	}

	public String getCmpFunc() {
		return cmpFunc;
	}

	public void setCmpFunc(String cmpFunc) {
		this.cmpFunc = cmpFunc;
	}

	public String getErrorFunc() {
		return errorFunc;
	}

	public void setErrorFunc(String errorFunc) {
		this.errorFunc = errorFunc;
	}

	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getProgressall() {
		return progressall;
	}

	public void setProgressall(String progressall) {
		this.progressall = progressall;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getIsStart() {
		return isStart;
	}

	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}
	
}
