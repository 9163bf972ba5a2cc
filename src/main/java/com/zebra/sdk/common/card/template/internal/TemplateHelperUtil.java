/*
 * Loads template XML files and template image bytes from two working directories. It fills field
 * values into template XML with dom4j, turns a data XML document into a name-to-value map, builds
 * a Template object with Simple XML, and sorts a side's print objects into ordered and unordered
 * maps. The directory paths are per-instance and can be replaced through the setters, which also
 * create the directory. Every file lookup goes through resolveInDirectory, so a name whose
 * canonical path falls outside the configured directory is rejected before anything is read.
 */
package com.zebra.sdk.common.card.template.internal;

import android.os.Environment;

import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.job.template.internal.TemplateObject;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintData;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintType;
import com.zebra.sdk.common.card.job.template.internal.TemplateSide;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.XmlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.tree.DefaultText;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TemplateHelperUtil {
	/**
	 * Fixed when the class loads, from the device's external storage root; both per-instance
	 * directory paths below are built on it.
	 */
	private static final String TEMPLATE_WORKING_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ZebraTechnologies";
    /**
     * Size of the first probe read in getTemplateData; the rest of the file is then read in one
     * call into a buffer sized to the whole file.
     */
    private static final int FILE_READ_CHUNK_SIZE = 128;
    /**
     * Not static, so each instance keeps its own path; setTemplateFileDirectory replaces it.
     */
    private String TEMPLATE_FILE_DIRECTORY = TEMPLATE_WORKING_DIRECTORY +  File.separator + "TemplateData" + File.separator + "TemplateFiles";
    private String TEMPLATE_IMAGE_DIRECTORY = TEMPLATE_WORKING_DIRECTORY +  File.separator + "TemplateData" + File.separator + "ImageFiles";
	
    protected static final String TEMPLATE_PREFS_NODE_NAME = "templates";
	protected static final String TEMPLATE_FIELD_ATTRIBUTE_NAME = "field";
    /**
     * Charsets that getTemplateData tries in this order; the first one that decodes the whole file
     * without error wins.
     */
    protected static List<String> TEMPLATE_ENCODING_TYPES = Arrays.asList("UTF-8", "UTF-16", "ISO-8859-1");
    
	/**
	 * Reflects over the public fields of each print type and treats every field declared exactly
	 * as List as a list of TemplateObject, so an element of another type fails the cast. Each
	 * object takes its print type's PrintType. Objects with an order ID above zero are keyed by
	 * that ID, and a repeated ID replaces the earlier object. The others get keys 1, 2, 3 in the
	 * order they are met.
	 */
	public <T> void addObjectsToLists(TemplatePrintData printData, List<TemplatePrintType> printTypes) throws IllegalArgumentException, IllegalAccessException {
		// Organize data by the order IDs or default to the order added.
    	if (printTypes != null && printTypes.size() > 0) {
    		for (TemplatePrintType type : printTypes) {
    			PrintType printType = getTemplateObjectPrintType(type);
    			Field[] typeFields = type.getClass().getFields();
    			for (Field typeField : typeFields) {
    				if (typeField.getType().equals(List.class)) {
    					List data = (List)typeField.get(type);
    					
    					if (data != null && data.size() > 0) {
    						for (Object object : data) {
    							TemplateObject tObject = (TemplateObject)object;
    							tObject.setPrintType(printType);
    							
    							// If there is a specific order for the object, add it to a list
    		    				// of ordered objects using the order ID as the map key.
    		    				if (tObject.getOrderId() > 0) {
    		    					printData.orderedData.put(tObject.getOrderId(), object);
    		    				}
    		    				// Otherwise add it to an unordered list to be sequenced later.
    		    				else {
    		    					// The key is the current size plus one, so three unordered
    		    					// objects get keys 1, 2 and 3 in arrival order.
    		    					printData.unorderedData.put((printData.unorderedData.size() + 1), object);
    		    				}
    						}
    					}
    				}
    			}
    		}
    	}
    	// Re-inserts the entries in ascending key order by way of a TreeMap; for example, IDs
    	// added as 5, 2, 9 go back in as 2, 5, 9, which changes iteration order when the map keeps
    	// insertion order.
    	if (printData.orderedData.size() > 0) {
    		Map<Integer, Object> map = new TreeMap<>(printData.orderedData);
    		printData.orderedData.clear();
    		printData.orderedData.putAll(map);
    	}
	}

	/**
	 * Appends ".xml" only when FileUtils finds no extension: "card" becomes "card.xml", while
	 * "card.txt" is kept as given. A null or empty name is returned unchanged.
	 */
	public String addTemplateXmlExtension(String templateName) {
    	String fullName = templateName;
    	if (!StringUtils.isNullOrEmpty(templateName)) {
    		if (FileUtils.getExtension(templateName).isEmpty()) {
    			fullName = templateName + ".xml";
    		}
    	}
    	return fullName;
    }
	
	/**
	 * Any parse failure is rethrown as ZebraCardException with the original as its cause; a
	 * well-formed document with no matching nodes gives an empty map.
	 */
	public Map<String, String> convertXmlDataDocToMap(String xmlData) throws ZebraCardException {
		Document document;
		Map<String, String> fieldNamesAndValues = new HashMap<>();
		try {
			document = DocumentHelper.parseText(xmlData);
			xmlDataDocTreeWalk(document.getRootElement(), fieldNamesAndValues);
		} catch (DocumentException e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
		return fieldNamesAndValues;
	}
	
	/**
	 * Any exception from the Simple XML Persister, including mapping errors, is wrapped in
	 * ZebraCardException with the cause kept.
	 */
	public Template deserializeTemplate(String templateData) throws ZebraCardException {
    	Serializer serializer = new Persister();
    	Template template;
		try {
			template = serializer.read(Template.class, templateData);
		} catch (Exception e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
    	return template;
    }
	
	public String getExtension(String path) {
        int lastPoint = path.lastIndexOf('.');
        // A dot at index 0 or at the end gives no extension: "a.XML" gives "xml", while ".hidden"
        // and "name." both give "".
        if (lastPoint > 0 && lastPoint < path.length() - 1) {
            return path.substring(lastPoint + 1).toLowerCase();
        }
        else {
            return "";
        }
    }
	
	/**
	 * Returns "" for an empty file, because the first read hits end of stream and nothing is
	 * decoded.
	 */
	public String getTemplateData(String templateName) throws IOException {
		String templateData = "";
		CharsetDecoder decoder;
    	InputStream reader = null;
    	
    	try {
    		validateTemplateName(templateName);
        	String fullName = addTemplateXmlExtension(templateName);
        	File termplateDir = getTemplateDirectory();
        	// Throws IllegalArgumentException when the name resolves outside the template
        	// directory; this happens before the existence check.
        	File closureFile = resolveInDirectory(termplateDir, fullName);
        	
			// Throw an exception if the template does not exist.
        	if (!closureFile.exists()) {
        		throw new FileNotFoundException("Template [" + templateName + "] not found.");
    		}
        	// Possible encoding types, in order of likely occurrence.
        	boolean fileRead = false;
    		for (String encodingType : TEMPLATE_ENCODING_TYPES) {
    			// A decoder from newDecoder reports malformed input as CharacterCodingException
    			// instead of replacing it; that exception is what moves the loop to the next
    			// charset. ISO-8859-1 maps every byte value, so it is the final attempt that
    			// decodes.
    			decoder = Charset.forName(encodingType).newDecoder();
    			decoder.reset();
    			// Each charset attempt opens a new stream, so every attempt starts at byte 0.
    			reader = new BufferedInputStream(new FileInputStream(closureFile));
            	
            	byte[] line;
				byte[] buffer = new byte[FILE_READ_CHUNK_SIZE];
				
				int chunkRead;
				while ((chunkRead = reader.read(buffer)) != -1 && !fileRead) {
					line = buffer;
					try {
						
						// Create a new array to hold all the data and copy in the first chunk.
						line = new byte[(int)closureFile.length()];
						System.arraycopy(buffer, 0, line, 0, chunkRead);
						
						// Read in the rest of the file and return the resulting string.
						int bytesRead = (chunkRead + Math.max(0, reader.read(line, chunkRead, line.length - chunkRead)));
						if (bytesRead == closureFile.length()) {
							// Run only for its possible exception, which checks that the bytes are
							// valid in this charset; the String below is built from the same
							// bytes.
							decoder.decode(ByteBuffer.wrap(line));
							templateData = new String(line, decoder.charset());
							fileRead = true;
						}
					} catch (CharacterCodingException e) {
						break;
					}
				}
    			
				// If a new type of encoding is about to be used, close the current input stream first.
				reader.close();
				
				// Exit the parsing loop if the file was read.
				if (fileRead) {
					break;
				}
			}
    	} finally {
    		// Also closes the last stream when an exception skips the close inside the loop.
    		IOUtils.closeQuietly(reader);
    	}
        return templateData;
	}

	/**
	 * Creates the directory, with parents, when it is missing. A failed mkdirs or a
	 * SecurityException is reported as IOException.
	 */
	public File getTemplateDirectory() throws IOException {
		File directory = new File(TEMPLATE_FILE_DIRECTORY);
		
		try {
			if (!directory.exists()) {
				if (!directory.mkdirs()) {
					throw new IOException("Error creating directory '" + TEMPLATE_FILE_DIRECTORY + "'.");
				}
			}
		} catch (SecurityException se) {
			throw new IOException(se.getLocalizedMessage(), se);
		}

		return directory;
	}
	
	/**
	 * Walks the element tree depth-first and appends the value of each non-empty "field"
	 * attribute, matched case-insensitively. It only reads elements that have non-blank text or no
	 * content at all, such as <name field="first">John</name> or <logo field="img"/>. Every child
	 * element is still searched, and duplicate names are appended again.
	 */
	public void getTemplateFields(Element element, List<String> fields) {
		if (element.nodeCount() != 0) {
			int tempNodes = element.nodeCount();
			for (int tempNode = 0; tempNode < tempNodes; tempNode++) {
				Node node = element.node(tempNode);
				if (node instanceof Element) {
					if (!node.getText().trim().isEmpty() || !node.hasContent()) {
						Element tmpElement = (Element)node;
						
						int attrCount = tmpElement.attributeCount();
						if (attrCount > 0) {
							for (int attr = 0; attr < attrCount; attr++) {
								Attribute attribute = tmpElement.attribute(attr);
								if (attribute.getName().equalsIgnoreCase(TEMPLATE_FIELD_ATTRIBUTE_NAME) && !attribute.getValue().isEmpty()) {
									fields.add(attribute.getValue());
								}
							}
						}
					}
					getTemplateFields((Element)node, fields);
				}
			}
		}
	}
	
	/**
	 * Reads the whole file with a single read call into an array sized from the file length cast
	 * to int.
	 */
	public byte[] getTemplateImageData(String name) throws IOException, IllegalArgumentException {
		byte[] imageData;
		FileInputStream reader = null;
    	
    	try {
    		validateTemplateImageName(name);
        	File templateImageDir = getTemplateImageDirectory();
        	File imageFile = resolveInDirectory(templateImageDir, name);
        	
			// Throw an exception if the template does not exist.
        	if (!imageFile.exists()) {
        		throw new FileNotFoundException("Template image [" + name + "] not found.");
    		}
			
			imageData = new byte[(int)imageFile.length()];
			reader = new FileInputStream(imageFile);
			reader.read(imageData);
			
    	} finally {
    		IOUtils.closeQuietly(reader);
    	}
		return imageData;
	}
	
	/**
	 * A separator is appended to the base path so that a sibling such as ".../TemplateFiles2" does
	 * not pass the prefix test. A name such as "../x.xml" canonicalizes outside the directory and
	 * raises IllegalArgumentException.
	 */
	private File resolveInDirectory(File directory, String name) throws IOException {
		File file = new File(directory, name);
		String basePath = directory.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IllegalArgumentException("Invalid name [" + name + "].");
		}
		return file;
	}
	
	public File getTemplateImageDirectory() throws IOException {
		File directory = new File(TEMPLATE_IMAGE_DIRECTORY);
		
		try {
			if (!directory.exists()) {
				if (!directory.mkdirs()) {
					throw new IOException("Error creating directory '" + TEMPLATE_IMAGE_DIRECTORY + "'.");
				}
			}
		} catch (SecurityException se) {
			throw new IOException(se.getLocalizedMessage(), se);
		}

		return directory;
	}
	
	/**
	 * printType must not be null. A null or empty type string, or a name not listed here, gives
	 * Color. Names match case-insensitively, so "Mono" and "MONOCHROME" both give MonoK.
	 */
	public PrintType getTemplateObjectPrintType(TemplatePrintType printType) {
    	// Default value is used if the type is null or empty.
		PrintType type = PrintType.Color;
		if (printType.type != null && !printType.type.isEmpty()) {
			String typeName = printType.type;
			if (typeName.equalsIgnoreCase("color")) {
				type =  PrintType.Color;
			} else if (typeName.equalsIgnoreCase("mono") || typeName.equalsIgnoreCase("monochrome")) {
				type =  PrintType.MonoK;
			} else if (typeName.equalsIgnoreCase("overlay")) {
				type =  PrintType.Overlay;
			} else if (typeName.equalsIgnoreCase("uv")) {
				type =  PrintType.MonoUV;
			} else if (typeName.equalsIgnoreCase("helper")) {
				type =  PrintType.Helper;
			} else if (typeName.equalsIgnoreCase("inhibit")) {
				type =  PrintType.Inhibit;
			} else if (typeName.equalsIgnoreCase("silver")) {
				type =  PrintType.SilverResin;
			} else if (typeName.equalsIgnoreCase("pearl")) {
				type =  PrintType.SilverResin;
			} 
		}
		return type;
	}
	
	/**
	 * Reads the named template from the template directory, writes the field values into it and
	 * returns the formatted XML. It returns "" when the root element has no content. Parse errors
	 * become ZebraCardException without the original cause.
	 */
	public String mergeTemplateAndFields(String templateName, Map<String, String> fields) throws ZebraCardException, IllegalArgumentException, IOException {
		try {
			validateTemplateName(templateName);
			Document document = DocumentHelper.parseText(getTemplateData(templateName));
			Element element = document.getRootElement();
			setTemplateFieldData(element, fields);
		
			if (element.hasContent()) {
				XmlUtils utils = new XmlUtils();
				String xml = utils.format(document.asXML(), true, false);
				return xml;
			}
		} catch (DocumentException e) {
			throw new ZebraCardException(e.getLocalizedMessage());
		}
		return "";
	}
	
	/**
	 * Does the same as mergeTemplateAndFields, but works on XML passed in as a string and skips
	 * substitution when the field map is null or empty.
	 */
	public String mergeTemplateDataAndFields(String templateData, Map<String, String> fields) throws ZebraCardException, IllegalArgumentException, IOException {
		try {
			Document document = DocumentHelper.parseText(templateData);
			Element element = document.getRootElement();
			if (fields != null && !fields.isEmpty()) {
				setTemplateFieldData(element, fields);
			}
			
			if (element.hasContent()) {
				XmlUtils utils = new XmlUtils();
				String xml = utils.format(document.asXML(), true, false);
				return xml;
			}
		} catch (DocumentException e) {
			throw new ZebraCardException(e.getLocalizedMessage());
		}
		return "";
	}
	
	/**
	 * Uses the same element selection as getTemplateFields, but replaces the text of each element
	 * whose "field" attribute names a key in the map. Elements whose key is missing keep their
	 * text. The walk still recurses into each child after its text has been set.
	 */
	public void setTemplateFieldData(Element element, Map<String, String> fieldNamesAndValues) {
		if (element.nodeCount() != 0) {
			int tempNodes = element.nodeCount();
			for (int tempNode = 0; tempNode < tempNodes; tempNode++) {
				Node node = element.node(tempNode);
				if (node instanceof Element) {
					if (!node.getText().trim().isEmpty() || !node.hasContent()) {
						Element tmpElement = (Element)node;
						
						int attrCount = tmpElement.attributeCount();
						if (attrCount > 0) {
							for (int attr = 0; attr < attrCount; attr++) {
								Attribute attribute = tmpElement.attribute(attr);
								if (attribute.getName().equalsIgnoreCase(TEMPLATE_FIELD_ATTRIBUTE_NAME) && !attribute.getValue().isEmpty()) {
									String key = attribute.getValue();
									if (fieldNamesAndValues.containsKey(key)) {
										tmpElement.setText(fieldNamesAndValues.get(key));
									}
								}
							}
						}
					}
					setTemplateFieldData((Element)node, fieldNamesAndValues);
				}
			}
		}
	}
	
	/**
     * Sets the found template files directory path. 
     * 
     * Note - By default the files directory is set to   
     * "External Storage/ZebraTechnologies/TemplateData/TemplateFiles" 
     * for Android devices.
     * 
     * @param path - Absolute file path.
     * @throws IOException
     */
    public void setTemplateFileDirectory(String path) throws IOException {
    	// The new path is stored before the directory is created, so it stays in place even when
    	// creation then throws.
    	TEMPLATE_FILE_DIRECTORY = path;
    	getTemplateDirectory();
    }
    
    /**
     * Sets the found template image files directory path. 
     * 
     * Note - By default the files directory is set to   
     * "External Storage/ZebraTechnologies/TemplateData/ImageFiles" 
     * for Android devices.
     * 
     * @param path - Absolute file path.
     * @throws IOException
     */
    public void setTemplateImageDirectory(String path) throws IOException {
    	TEMPLATE_IMAGE_DIRECTORY = path;
    	getTemplateImageDirectory();
    }
    
    /**
     * Each call starts from an empty TemplatePrintData, so the result holds only this side's
     * objects.
     */
    public TemplatePrintData sortPrintData(TemplateSide side) throws IllegalArgumentException, IllegalAccessException {
		TemplatePrintData data = new TemplatePrintData();
		
		addObjectsToLists(data, side.printTypes);
    	return data;
    }
    
    public void validateTemplateData(String data) {
 		if (StringUtils.isNullOrEmpty(data)) {
 			throw new IllegalArgumentException("Invalid/empty template data.");
 		}
 	}
    
    public void validateTemplateImageData(byte[] data) throws IllegalArgumentException {
 		if ((data == null) || (data.length <= 0)) {
 			throw new IllegalArgumentException("Invalid/empty image data.");
 		}
 	}
    
    public void validateTemplateImageName(String name) throws IllegalArgumentException {
 		if (StringUtils.isNullOrEmpty(name)) {
 			throw new IllegalArgumentException("Invalid/empty image name.");
 		}
 	}
    
    public void validateTemplateName(String name) throws IllegalArgumentException {
 		if (StringUtils.isNullOrEmpty(name)) {
 			throw new IllegalArgumentException("Invalid/empty template name.");
 		}
 	}
	
	/**
	 * Depth-first walk that fills the map. For each text child of an element, every attribute of
	 * that element is stored as a name and value pair. For each child element, its name is stored
	 * with its text when that text is non-empty or the element has no content, and then the walk
	 * continues inside it. A later entry with the same key overwrites an earlier one; for example,
	 * <data><first>John</first></data> gives first=John.
	 */
	public void xmlDataDocTreeWalk(Element element, Map<String, String> fieldNamesAndValues) {
		int nodes = element.nodeCount();
		for (int node = 0; node < nodes; node++) {
			Node node1 = element.node(node);
			if (node1 instanceof DefaultText) {
				DefaultText tmpNode = (DefaultText) element.node(node);
				Element tmpElement = tmpNode.getParent();
				
				int attrCount = tmpElement.attributeCount();
				if (attrCount > 0) {
					for (int attr = 0; attr < attrCount; attr++) {
						Attribute attribute = tmpElement.attribute(attr);
						fieldNamesAndValues.put(attribute.getName(), attribute.getValue());
					}
				}
			} else if (node1 instanceof Element) {
				String name = node1.getName();
				String value = node1.getText();
				if (!value.isEmpty() || !node1.hasContent()) {
					fieldNamesAndValues.put(name, value);
				}
				xmlDataDocTreeWalk((Element)node1, fieldNamesAndValues);
			}
		}
	}
}
